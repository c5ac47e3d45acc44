/*
 * Moshi-read job record that combines required flags and state and type strings with an optional
 * id, packages, order identifier, hazard index, distance, pickup and delivery addresses and event
 * list. Only the four non-null fields must appear in the JSON; any other field may be absent or
 * null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JobDto (
    @Json(name = "id")
    val id: Int?,

    @Json(name = "require_signature")
    val requireSignature: Boolean,

    @Json(name = "require_real_service_time")
    val requireRealServiceTime: Boolean,

    @Json(name = "state")
    val state: String,

    @Json(name = "type")
    val type: String,

    @Json(name = "packages")
    val packages: List<PackageDto>?,


    @Json(name = "order_identifier")
    val orderIdentifier: String?,

    @Json(name = "hazard_index")
    val hazardIndex: Int?,

    @Json(name = "distance")
    val distance: Float?,

    @Json(name = "pickup")
    val pickup: AddressDto?,

    @Json(name = "delivery")
    val delivery: AddressDto?,

    @Json(name = "events")
    val events: List<JobEventDto>?
)
