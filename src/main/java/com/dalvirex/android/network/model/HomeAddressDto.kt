/*
 * Moshi-read home address: text plus latitude and longitude as doubles; all three are required, so
 * a missing key fails parsing.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeAddressDto(
        @Json(name = "home_address")
        val address: String,
        @Json(name = "home_address_lat")
        val lat: Double,
        @Json(name = "home_address_lng")
        val lng: Double
)
