/*
 * Holds an organization's support email, phone number and name, plus a list of return additional
 * service time reasons; every field is nullable, so Moshi accepts JSON with any of these keys
 * missing.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaasSupportDto(
    @Json(name = "organization_email")
    val email: String?,
    @Json(name = "organization_phone_number")
    val phone: String?,
    @Json(name = "organization_return_additional_service_time_reasons")
    val organizationReturnAdditionalServiceTimeReasons: List<String>?,
    @Json(name = "organization_name")
    val organizationName: String?,
)
