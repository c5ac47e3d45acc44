/*
 * Holds an error response's four JSON fields, each non-null and bound by Moshi name.
 */
package com.dalvirex.android.infrastructure

import com.squareup.moshi.Json

data class ApiError(
    @Json(name = "description") val description: String,
    @Json(name = "error") val error: String,
    @Json(name = "status") val status: Int,
    @Json(name = "message") val message: String
)
