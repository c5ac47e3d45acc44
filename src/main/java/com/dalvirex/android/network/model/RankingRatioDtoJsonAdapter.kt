/*
 * Converts a JSON object with the keys "rating" and "ratio" to RankingRatioDto and back, where the
 * JSON key "rating" fills the property ranking. Both values are required. An explicit null throws
 * inside the loop, an absent key throws after it, and other keys are skipped.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RankingRatioDtoJsonAdapter(moshi: Moshi): JsonAdapter<RankingRatioDto>() {
    /**
     * Index 0 is "rating", which is stored into ranking. Because the key and the property name
     * differ, the error calls below pass both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rating", "ratio")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "ranking")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "ratio")

    override fun toString(): String {
        // The capacity of 37 is 21 for "GeneratedJsonAdapter(" plus 15 for "RankingRatioDto" plus
        // 1 for ")".
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("RankingRatioDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RankingRatioDto {
        var ranking: String? = null
        var ratio: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unexpectedNull takes the property name first and then the JSON key, so a null
                // here reports ranking and rating.
                0 -> ranking = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ranking", "rating", reader)
                1 -> ratio = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ratio", "ratio", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RankingRatioDto(ranking = ranking ?: throw Util.missingProperty("ranking",
            "rating", reader), ratio = ratio ?: throw Util.missingProperty("ratio", "ratio",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: RankingRatioDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        // Writing under "rating" instead of the property name keeps the output readable by
        // fromJson above.
        writer.name("rating")
        stringAdapter.toJson(writer, value_.ranking)
        writer.name("ratio")
        doubleAdapter.toJson(writer, value_.ratio)
        writer.endObject()
    }
}
