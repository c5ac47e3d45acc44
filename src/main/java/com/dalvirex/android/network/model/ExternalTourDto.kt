/*
 * Moshi-read JSON record with a name, position text and package external ids, all nullable so
 * absent keys become null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalTourDto(
        @Json(name = "name")
        val name: String?,
        @Json(name = "tour_position")
        val position: String?,
        @Json(name = "packages_external_id")
        val externalIdsList: List<String>?
)
