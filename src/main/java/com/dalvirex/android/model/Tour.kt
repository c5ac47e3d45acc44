/*
 * An immutable tour read from JSON. The constructor parameters are bound by their JsonProperty
 * names, and unknown keys are ignored. As a data class, it compares and hashes on all four fields.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Tour(
        @JsonProperty("type") val type: TourType,
        @JsonProperty("name") val name: String,
        @JsonProperty("time_window") val timeWindow: String,
        @JsonProperty("stops") val stops: List<Stop>
)
