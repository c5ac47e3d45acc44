/*
 * Reads an SSO response's auth token and status code; if either key is absent, its property is
 * null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SsoDto(
    @Json(name = "auth_token")
    val auth_token: String?,
    @Json(name = "status")
    val status: Int?
)
