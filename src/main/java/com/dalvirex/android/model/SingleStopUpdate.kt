/*
 * Reads a JSON object whose "stops" key holds a list of StopOld, ignoring unknown keys. The
 * private setter means outside code can only read the list.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class SingleStopUpdate : Serializable {

    @get:JsonProperty("stops")
    var stops: List<StopOld>? = null
        private set

    companion object {
        private const val serialVersionUID = 1L
    }
}
