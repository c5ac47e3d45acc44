/*
 * Maps a JSON object with optional auth_token and status keys to SsoDto and back through Moshi.
 * fromJson reads the object in one pass, and toJson writes both keys in a fixed order. Neither key
 * is required, so an empty object {} yields an SsoDto with both fields null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SsoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SsoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("auth_token", "status")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "auth_token")
    /**
     * Int::class.javaObjectType requests Moshi's boxed Integer adapter, which accepts a JSON null
     * and returns null, where the primitive int adapter would fail on it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("SsoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SsoDto {
        var auth_token: String? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> auth_token = nullableStringAdapter.fromJson(reader)
                1 -> status = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SsoDto(
                auth_token = auth_token,
                status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: SsoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("auth_token")
        nullableStringAdapter.toJson(writer, value_.auth_token)
        writer.name("status")
        // With a null status, Moshi's writer drops the pending status name unless serializeNulls
        // is enabled, so the key is left out of the output.
        nullableIntAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
