/*
 * Models the JSON body of an upload response: one Upload with an optional token, an expiry string,
 * a list of attachments and an optional single attachment. Each Attachment carries its URLs, id,
 * size, content type, optional dimensions and optional thumbnails. The @Json names map the
 * snake_case keys to these properties for Moshi-generated adapters.
 */
package com.dalvirex.android.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResult(
    @Json(name = "upload") val upload: Upload
) {
    companion object {
        /**
         * Gives a placeholder with a null token, an empty expiry, no attachments and no single
         * attachment, for callers that need a value without a parsed response.
         */
        fun empty(): UploadResult {
            return UploadResult(Upload(null, "", listOf(), null))
        }
    }

    @JsonClass(generateAdapter = true)
    data class Upload(
        @Json(name = "token") val token: String?,
        @Json(name = "expires_at") val expiresAt: String,
        @Json(name = "attachments") val attachments: List<Attachment>,
        @Json(name = "attachment") val attachment: Attachment?
    )

    /**
     * Thumbnails reuse this same type, so each thumbnail can hold its own thumbnails list, which
     * may be null.
     */
    @JsonClass(generateAdapter = true)
    data class Attachment(
        @Json(name = "url") val url: String,
        @Json(name = "id") val id: Long,
        @Json(name = "file_name") val fileName: String,
        @Json(name = "content_url") val contentUrl: String,
        @Json(name = "mapped_content_url") val mappedContentUrl: String,
        @Json(name = "content_type") val contentType: String,
        @Json(name = "size") val size: Long,
        @Json(name = "width") val width: Int?,
        @Json(name = "height") val height: Int?,
        @Json(name = "inline") val inline: Boolean,
        @Json(name = "thumbnails") val thumbnails: List<Attachment>?
    )
}
