package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Handling information of a stop: its type (see InformationType) and the payload items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Information : Serializable {
    @JsonProperty("type")
    var type: String? = null

    @JsonProperty("payload")
    var payload: List<InformationPayload>? = null
}
