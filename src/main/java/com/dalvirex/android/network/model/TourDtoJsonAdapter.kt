/*
 * Converts TourDto to and from a JSON object with five required keys through Moshi, mapping
 * time_window and consecutive_stops_locations to camel-case properties. fromJson reads each key
 * into a nullable local and throws as soon as a present key is null. After the loop it throws for
 * any key that never appeared, and only then builds the DTO. Stop entries are handed to whatever
 * adapter Moshi supplies for StopDto, and toJson writes the five keys in the same order as
 * options.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TourDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TourDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "time_window",
            "consecutive_stops_locations", "stops")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The nested parameterized type describes an array of arrays of numbers, and
     * Double::class.javaObjectType asks for boxed Double so the values can sit in a generic list;
     * for example [[1.5, 2.0], [3.0]] reads as two inner lists of sizes 2 and 1.
     */
    private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)),
            emptySet(), "consecutiveStopsLocations")
    private val listOfStopDtoAdapter: JsonAdapter<List<StopDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StopDto::class.java),
            emptySet(), "stops")

    /**
     * Capacity 29 is the exact length of GeneratedJsonAdapter(TourDto).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TourDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TourDto {
        var type: String? = null
        var name: String? = null
        var timeWindow: String? = null
        var consecutiveStopsLocations: List<List<Double>>? = null
        var stops: List<StopDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                "type", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                "name", reader)
                2 -> timeWindow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "timeWindow", "time_window", reader)
                // An empty array [] passes this check, since only a JSON null throws here.
                3 -> consecutiveStopsLocations = listOfListOfDoubleAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("consecutiveStopsLocations",
                "consecutive_stops_locations", reader)
                4 -> stops = listOfStopDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "stops", "stops", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each error names the Kotlin property first and the JSON key second, so a body without
        // time_window fails naming both timeWindow and time_window.
        return TourDto(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                timeWindow = timeWindow ?: throw Util.missingProperty("timeWindow", "time_window",
                reader),
                consecutiveStopsLocations = consecutiveStopsLocations ?:
                throw Util.missingProperty("consecutiveStopsLocations",
                "consecutive_stops_locations", reader),
                stops = stops ?: throw Util.missingProperty("stops", "stops", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TourDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("time_window")
        stringAdapter.toJson(writer, value_.timeWindow)
        writer.name("consecutive_stops_locations")
        listOfListOfDoubleAdapter.toJson(writer, value_.consecutiveStopsLocations)
        writer.name("stops")
        listOfStopDtoAdapter.toJson(writer, value_.stops)
        writer.endObject()
    }
}
