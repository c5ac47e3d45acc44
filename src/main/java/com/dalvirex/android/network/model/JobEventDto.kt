/*
 * Moshi-read event with a type string, optional ids and optional retry and recorded times, which
 * are mutable. Parsing the times needs a ZonedDateTime adapter registered with Moshi.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
data class JobEventDto (
    @Json(name = "id")
    val id: Int?,

    @Json(name = "job_id")
    val jobId: Int?,

    @Json(name = "type")
    val type: String,

    @Json(name="retry_at")
    var retryAt: ZonedDateTime?,

    @Json(name="recorded_at")
    var recordedAt: ZonedDateTime?
)
