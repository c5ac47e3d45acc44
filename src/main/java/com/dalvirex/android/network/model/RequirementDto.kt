/*
 * Models one requirement with a type, an optional value and a message; Moshi rejects JSON that
 * lacks type or message.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequirementDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "value")
    val value: String?,
    @Json(name = "message")
    val message: String
)
