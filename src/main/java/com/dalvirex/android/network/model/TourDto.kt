/*
 * Describes a tour by type, name and time window, with its stops and a list of number lists for
 * consecutive stop locations; Moshi requires every field to be present.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TourDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "time_window")
    val timeWindow: String,
    @Json(name = "consecutive_stops_locations")
    val consecutiveStopsLocations: List<List<Double>>,
    @Json(name = "stops")
    val stops: List<StopDto>
)
