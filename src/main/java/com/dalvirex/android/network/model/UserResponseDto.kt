/*
 * Moshi maps the JSON keys profile_picture_url and name onto these two non-null string properties.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponseDto(
    @Json(name = "profile_picture_url")
    val avatarUrl: String,
    @Json(name = "name")
    val userName: String
)
