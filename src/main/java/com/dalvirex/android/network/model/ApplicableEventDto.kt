/*
 * Describes an event that can apply to a list of jobs, with retry and return-stop settings, as
 * Moshi maps them from JSON.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a missing or null key decodes to null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class ApplicableEventDto(
    @Json(name = "jobs") val jobs: List<ApplicableEventJobDto>?,
    @Json(name = "retry") val retryPossible: Boolean?,
    @Json(name = "retry_count") val retryCount: Int?,
    @Json(name = "common") val isCommonEvent: Boolean?,
    @Json(name = "creates_return_stop") val createsReturnStop: Boolean?
)
