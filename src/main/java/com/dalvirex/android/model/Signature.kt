/*
 * Holds a captured signature as PNG bytes, along with who received the delivery, an optional safe
 * place and two flags. Only name and data_uri are read from or written to JSON. The other fields
 * are marked ignored and come only from the constructor or direct assignment. The uriData property
 * converts between the private bytes and a "data:image/png;base64," data URI. The SIGNED_BY_*
 * constants are fixed strings naming kinds of signer.
 */
package com.dalvirex.android.model

import android.util.Base64
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Signature(
        @get:JsonProperty("name")
        @set:JsonProperty("name")
        var name: String,
        @JsonIgnore
        var deliveredTo: String,
        @JsonIgnore
        var safePlace: String?,
        @JsonIgnore
        private var bytes: ByteArray?,
        @get:JsonIgnore
        @set:JsonIgnore
        var isDeliverySignature: Boolean,
        @get:JsonIgnore
        @set:JsonIgnore
        var isSignatureRequired: Boolean) {

    @get:JsonProperty("data_uri")
    @set:JsonProperty("data_uri")
    var uriData: String
        get() = PNG_BASE64_PREFIX + encodeBase64String()
        set(dataUri) {
            // The setter accepts the URI with or without the PNG prefix, and both decode to the
            // same bytes. A null decode result is never produced here, because dataUri is
            // non-null.
            val stripedUri = if (dataUri.startsWith(PNG_BASE64_PREFIX)) {
                dataUri.substring(PNG_BASE64_PREFIX.length)
            } else {
                dataUri
            }
            bytes = decodeBase64String(stripedUri)
        }

    private fun encodeBase64String(): String? {
        return if (bytes == null) {
            null
        } else {
            // bytes is a mutable property, so the earlier null check does not smart-cast it and !!
            // is needed. NO_WRAP keeps the output on one line.
            Base64.encodeToString(bytes, 0, bytes!!.size, Base64.NO_WRAP)
        }
    }

    private fun decodeBase64String(input: String?): ByteArray? {
        return if (input == null) {
            null
        } else {
            Base64.decode(input, Base64.NO_WRAP)
        }
    }

    companion object {
        private const val PNG_BASE64_PREFIX = "data:image/png;base64,"

        const val SIGNED_BY_HOUSEMATE = "housemate"
        const val SIGNED_BY_NEIGHBOUR = "neighbour"
        const val SIGNED_BY_RECIPIENT = "recipient"
        const val SIGNED_BY_SAFEPLACE = "safe_place"
    }
}
