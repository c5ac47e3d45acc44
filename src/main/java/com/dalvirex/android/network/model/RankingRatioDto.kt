/*
 * Binds a JSON rating label and its numeric ratio; the JSON key rating fills the ranking property.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RankingRatioDto(
    @Json(name = "rating")
    val ranking: String,
    @Json(name = "ratio")
    val ratio: Double
)
