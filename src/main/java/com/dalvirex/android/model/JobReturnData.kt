/*
 * Serializable Jackson model of the time data a job returns. serviceTimes maps integer keys to
 * integer times. The location and additional service times start at 0 when their JSON keys are
 * absent, and unknown keys are ignored.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.HashMap

@JsonIgnoreProperties(ignoreUnknown = true)
class JobReturnData : Serializable {
    @get:JsonProperty("service_times")
    @set:JsonProperty("service_times")
    var serviceTimes: HashMap<Int, Int>? = null

    @get:JsonProperty("location_service_time")
    @set:JsonProperty("location_service_time")
    var locationServiceTime: Int? = 0

    @get:JsonProperty("additional_service_time")
    @set:JsonProperty("additional_service_time")
    var additionalServiceTime: Int? = 0
}
