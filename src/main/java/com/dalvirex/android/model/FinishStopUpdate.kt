/*
 * Carries a stop uuid and its jobs as a serializable update mapped from JSON, with unknown fields
 * ignored.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class FinishStopUpdate : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }

    @JsonProperty("uuid")
    var uuid: String? = null

    @JsonProperty("jobs")
    var jobs: MutableList<Job> = ArrayList()
}
