/*
 * Holds a text note and a set of photos kept as raw byte arrays, and moves them between two forms.
 * toBundle and the Bundle constructor carry the byte arrays as one serializable array under fixed
 * keys. For JSON, the bytes are never written directly. Instead, urisData encodes each photo as a
 * "data:image/jpg;base64," data URI on output and decodes such strings back into bytes on input,
 * while the note maps straight to "note".
 */
package com.dalvirex.android.model

import android.os.Bundle
import android.util.Base64
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class PhotoProof {
    @get:JsonProperty("note")
    @set:JsonProperty("note")
    var note: String? = null

    /**
     * The photos reach JSON only through urisData, which encodes and decodes these bytes.
     */
    @JsonIgnore
    private var photosBytes: Array<ByteArray?>? = null

    constructor(note: String?, photosBytes: Array<ByteArray?>?) {
        this.note = note
        this.photosBytes = photosBytes
    }

    /**
     * This constructor reads the keys that toBundle writes. A null bundle throws
     * IllegalArgumentException, while a missing photo key just leaves photosBytes null.
     */
    constructor(bundle: Bundle?) {
        if (bundle == null) {
            throw IllegalArgumentException("Cannot create PhotoProof from null bundle")
        }
        photosBytes = bundle.getSerializable(EXTRA_PHOTO_BITMAP) as Array<ByteArray?>?
        note = bundle.getString(EXTRA_PHOTO_NOTE)
    }

    @JsonIgnore
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(EXTRA_PHOTO_NOTE, note)
        bundle.putSerializable(EXTRA_PHOTO_BITMAP, photosBytes as Serializable?)
        return bundle
    }

    @get:JsonProperty("data_uris")
    @set:JsonProperty("data_uris")
    var urisData: Array<String>
        get() {
            // The getter needs photosBytes to be set, either by a constructor or by the setter, or
            // the !! throws NullPointerException. The output array has the same length and order
            // as the byte arrays.
            val uris: Array<String> = Array(photosBytes!!.size) { "" }
            for (i in uris.indices) {
                uris[i] = JPG_BASE64_PREFIX + encodeBase64String(photosBytes!![i])
            }
            return uris
        }
        set(dataUris) {
            val temp: Array<ByteArray?> = arrayOfNulls(dataUris.size)
            for (i in temp.indices) {
                val uri = dataUris[i]
                // The input may come with or without the jpg prefix, and both forms decode to the
                // same bytes. Any other prefix is left in place and passed to the decoder.
                val stripedUri = if (uri.startsWith(JPG_BASE64_PREFIX)) {
                    uri.substring(JPG_BASE64_PREFIX.length)
                } else {
                    uri
                }
                temp[i] = decodeBase64String(stripedUri)
            }
            photosBytes = temp
        }

    private fun encodeBase64String(bytes: ByteArray?): String? {
        return if (bytes == null) {
            null
        } else {
            // NO_WRAP keeps the encoded text free of line breaks, so each data URI stays a single
            // unbroken string.
            Base64.encodeToString(bytes, 0, bytes.size, Base64.NO_WRAP)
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
        const val EXTRA_PHOTO_NOTE = "note"
        const val EXTRA_PHOTO_BITMAP = "bitmap"
        private const val JPG_BASE64_PREFIX = "data:image/jpg;base64,"
    }
}
