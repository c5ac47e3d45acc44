package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The number of stop updates (offers) waiting for the courier.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class StopUpdateCount {
    @JsonProperty("count")
    var count: Int = 0
}
