package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.presentation.utils.ModelPrinter
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Version : Serializable {

    @JsonProperty("version")
    var version: String? = null

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    companion object {

        /**
         * A fixed UID keeps serialized instances readable as long as the field layout stays
         * compatible.
         */
        private const val serialVersionUID: Long = 1
    }
}
