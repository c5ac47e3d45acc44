/*
 * Holds one package as Moshi reads it from JSON: its identifier, description, four numeric
 * measurements, a size label, its order identifier, and optional handling flags, state, trigger
 * type and action names.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails when any non-nullable property, such as identifier or the
 * measurements, is missing or null in the JSON; nullable properties may be left out and then read
 * as null.
 */
@JsonClass(generateAdapter = true)
data class PackageDto(
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "length")
    val length: Double,
    @Json(name = "weight")
    val weight: Double,
    @Json(name = "height")
    val height: Double,
    @Json(name = "width")
    val width: Double,
    @Json(name = "size")
    val size: String,
    @Json(name = "order_identifier")
    val orderIdentifier: String,
    @Json(name = "non_rotatable")
    val nonRotatable: Boolean?,
    @Json(name = "external_id")
    val externalId: String?,
    @Json(name = "trigger_type")
    val triggerType: String?,
    @Json(name = "state")
    val state: String?,
    @Json(name = "actions")
    val actions: List<String>?,
    @Json(name = "fragile_goods")
    val fragileGoods: Boolean?,
    @Json(name = "protect_from_water")
    val protectFromWater: Boolean?
)
