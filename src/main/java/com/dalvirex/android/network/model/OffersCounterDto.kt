/*
 * Moshi-read wrapper for a single required integer under the "count" key.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OffersCounterDto(
        @Json(name = "count")
        val count: Int
)
