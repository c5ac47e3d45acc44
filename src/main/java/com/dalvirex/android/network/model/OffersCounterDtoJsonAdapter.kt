/*
 * Converts between a JSON object holding one required integer under "count" and OffersCounterDto,
 * and writes that same key back. Keys other than "count" are skipped. A JSON null or a missing
 * count throws instead of falling back to a default.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OffersCounterDtoJsonAdapter(moshi: Moshi): JsonAdapter<OffersCounterDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    override fun toString(): String {
        // The capacity of 38 is the exact length of the result: "GeneratedJsonAdapter(" (21) plus
        // "OffersCounterDto" (16) plus ")" (1).
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("OffersCounterDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OffersCounterDto {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                0 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // At this point count is null only when the key never appeared, because an explicit null
        // already threw inside the loop, so this reports a missing property.
        return OffersCounterDto(count ?: throw Util.missingProperty("count", "count", reader))
    }

    override fun toJson(writer: JsonWriter, value_: OffersCounterDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

}
