/*
 * Data holder for a tour read from JSON, with each property bound to a snake_case key through
 * JsonProperty. Only stops is a mutable list that can be reassigned; distance, duration and both
 * stop counts may be null when absent.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, so extra fields in the input do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TourOld(
        @JsonProperty("type")
        val type: TourType,
        @JsonProperty("name")
        val name: String,
        @JsonProperty("time_window")
        val timeWindow: String,
        @JsonProperty("position")
        val position: String?,
        @JsonProperty("stops")
        var stops: MutableList<StopOld>,
        @JsonProperty("consecutive_stops_locations")
        val consecutiveStopsLocations: List<List<Double>>,

        @JsonProperty("distance")
        val distance: Double?,
        @JsonProperty("duration")
        val duration: String?,
        @JsonProperty("total_stops_count")
        val totalStopsCount: Int?,
        @JsonProperty("done_stops_count")
        val doneStopsCount: Int?
)
