/*
 * JSON record read by Moshi that pairs a type string with a list of integer job ids.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DelayReasonDto(
        @Json(name = "type")
        val type: String,
        @Json(name = "job_ids")
        val jobIds: List<Int>
)
