/*
 * Wraps an optional HomeAddressDto under the "home_address" key; a null or absent value yields
 * null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeAddressContainerDto(
        @Json(name = "home_address")
        val homeAddress: HomeAddressDto?
)
