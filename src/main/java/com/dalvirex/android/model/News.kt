/*
 * Holds a count and a list of Article results, read from or written to JSON by Moshi.
 */
package com.dalvirex.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dalvirex.android.local.Article

@JsonClass(generateAdapter = true)
data class News(
        @Json(name = "count") val count: Int,
        @Json(name = "results") val results: List<Article>
)
