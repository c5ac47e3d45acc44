/*
 * Converts between a JSON object and RequirementDto with Moshi, reading and writing the keys type,
 * value and message. fromJson reads the object in one pass, matching each key through options into
 * a local, and builds the DTO only after the loop ends. toJson writes the three keys back in a
 * fixed order. type and message must be present and non-null, while value may be absent or null.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequirementDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RequirementDto>() {
    /**
     * The order of these names fixes the indexes that selectName returns and the when branches
     * test: 0 for type, 1 for value and 2 for message.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("type", "value", "message")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * The capacity 36 is the exact length of GeneratedJsonAdapter(RequirementDto).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RequirementDto").append(')')
    }

    override fun fromJson(reader: JsonReader): RequirementDto {
        var type: String? = null
        var value: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at once, while a key that never appears is only caught
                // after the loop, so {"type":null} and {} fail with different errors.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequirementDto(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                value = value,
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequirementDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
