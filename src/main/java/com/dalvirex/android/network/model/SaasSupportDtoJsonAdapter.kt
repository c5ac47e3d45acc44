/*
 * Reads and writes SaasSupportDto as a Moshi JSON object whose organization_ prefixed keys map to
 * shorter property names, such as organization_phone_number to phone. fromJson reads the object in
 * one pass, putting each recognised key into a local and skipping every other key along with its
 * value. toJson writes all four keys in the order of options. Both directions use the two adapters
 * created once in the constructor.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SaasSupportDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SaasSupportDto>() {
    /**
     * selectName returns 0 to 3 in this order, and the when in fromJson relies on it; reordering
     * these names without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("organization_email", "organization_phone_number",
                    "organization_return_additional_service_time_reasons", "organization_name")
    /**
     * One adapter serves the three string fields, since each is an optional string.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Types.newParameterizedType builds List<String> at runtime, because the generic type is
     * otherwise erased and Moshi needs the element type to choose the string adapter for each
     * item.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "organizationReturnAdditionalServiceTimeReasons")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SaasSupportDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SaasSupportDto {
        var email: String? = null
        var phone: String? = null
        var organizationReturnAdditionalServiceTimeReasons: List<String>? = null
        var organizationName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> phone = nullableStringAdapter.fromJson(reader)
                2 -> organizationReturnAdditionalServiceTimeReasons = nullableListOfStringAdapter.fromJson(reader)
                3 -> organizationName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a whole nested array or object, so an extra key such
                    // as "plan":{"tier":1} leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No key is required; a missing or null key yields null, and a repeated key keeps its
        // last value.
        return SaasSupportDto(
                email = email,
                phone = phone,
                organizationReturnAdditionalServiceTimeReasons = organizationReturnAdditionalServiceTimeReasons,
                organizationName = organizationName
        )
    }

    override fun toJson(writer: JsonWriter, value_: SaasSupportDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organization_email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("organization_phone_number")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("organization_return_additional_service_time_reasons")
        nullableListOfStringAdapter.toJson(writer, value_.organizationReturnAdditionalServiceTimeReasons)
        writer.name("organization_name")
        nullableStringAdapter.toJson(writer, value_.organizationName)
        writer.endObject()
    }
}
