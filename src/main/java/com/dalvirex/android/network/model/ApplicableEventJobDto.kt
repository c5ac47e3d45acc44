/*
 * Identifies one job within an applicable event, and says whether it needs a photo proof or a
 * signature.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only uuid is required; id and both flags may be absent.
 */
@JsonClass(generateAdapter = true)
data class ApplicableEventJobDto(
        @Json(name = "uuid") val uuid: String,
        @Json(name = "id") val id: Long?,
        @Json(name = "photo_proof") val photoProofNeeded: Boolean?,
        @Json(name = "sign") val signNeeded: Boolean?
)
