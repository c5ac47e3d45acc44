/*
 * Summarises a courier's performance under a label: a tour count plus ranking ratios for
 * deliveries, pickups and hit rate.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required, so a missing key or null value makes Moshi's generated adapter throw.
 */
@JsonClass(generateAdapter = true)
data class CourierPerformanceDto(
        @Json(name = "label") val label: String,
        @Json(name = "number_of_tours") val numberOfTours: Int,
        @Json(name = "deliveries") val deliveries: RankingRatioDto,
        @Json(name = "pickups") val pickups: RankingRatioDto,
        @Json(name = "hit_rate") val hitRate: RankingRatioDto
)
