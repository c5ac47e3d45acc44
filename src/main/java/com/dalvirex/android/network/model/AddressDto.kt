/*
 * Holds one address from a JSON payload: contact details, a time window and the requirements
 * attached to it, decoded and encoded by Moshi.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

/**
 * The JSON keys after and before fill start and end, and parsing needs a ZonedDateTime adapter
 * registered with the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class AddressDto(
    @Json(name = "name") val name: String,
    @Json(name = "address_line") val addressLine: String,
    @Json(name = "postal_code") val postalCode: String,
    @Json(name = "city") val city: String,
    @Json(name = "phone_number") val phoneNumber: String,
    @Json(name = "after") val start: ZonedDateTime,
    @Json(name = "before") val end: ZonedDateTime,
    @Json(name = "information") val information: String?,
    @Json(name = "requirements") val requirements: List<RequirementDto>
)
