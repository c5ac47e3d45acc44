/*
 * Maps a package JSON object to PackageDto and back. fromJson walks the object once and sends each
 * key, by its position in the options table, to one of five shared type adapters. Eight fields,
 * identifier through order_identifier, are required and must not be null. The other seven fields
 * accept null or may be absent. After the loop any missing required field throws, and toJson
 * writes the fifteen snake_case keys in table order.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PackageDtoJsonAdapter(moshi: Moshi): JsonAdapter<PackageDto>() {
    /**
     * selectName returns a key's position in this list, so index 7 is "order_identifier" and must
     * match the branch numbers below. Inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "description",
        "length", "weight", "height", "width", "size", "order_identifier", "non_rotatable",
        "external_id", "trigger_type", "state", "actions", "fragile_goods", "protect_from_water")

    /**
     * One instance serves all six required String fields. The name argument is the first property
     * that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "identifier")

    /**
     * Double::class.java is the primitive double class, which fits the four non-nullable dimension
     * fields.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "length")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can come back as a Kotlin null for
     * the three optional flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "nonRotatable")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "externalId")

    /**
     * This is built from a parameterized List<String> type, so each element is read as a string,
     * while the list as a whole may be null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "actions")

    override fun toString(): String {
        // The capacity of 32 is 21 for "GeneratedJsonAdapter(" plus 10 for "PackageDto" plus 1 for
        // ")".
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("PackageDto").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PackageDto {
        // Each local starts as null, meaning "not seen yet". If a key is repeated, the later value
        // overwrites the earlier one.
        var identifier: String? = null
        var description: String? = null
        var length: Double? = null
        var weight: Double? = null
        var height: Double? = null
        var width: Double? = null
        var size: String? = null
        var orderIdentifier: String? = null
        var nonRotatable: Boolean? = null
        var externalId: String? = null
        var triggerType: String? = null
        var state: String? = null
        var actions: List<String>? = null
        var fragileGoods: Boolean? = null
        var protectFromWater: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field given an explicit JSON null fails here. The error names both
                // the Kotlin property and the JSON key, for example orderIdentifier and
                // order_identifier.
                0 -> identifier = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("identifier", "identifier", reader)
                1 -> description = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("description", "description", reader)
                2 -> length = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("length", "length", reader)
                3 -> weight = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("weight", "weight", reader)
                4 -> height = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("height", "height", reader)
                5 -> width = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("width", "width", reader)
                6 -> size = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("size", "size", reader)
                7 -> orderIdentifier = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderIdentifier", "order_identifier", reader)
                // Optional fields keep whatever the adapter returns, so an explicit null and an
                // absent key both leave the field null.
                8 -> nonRotatable = nullableBooleanAdapter.fromJson(reader)
                9 -> externalId = nullableStringAdapter.fromJson(reader)
                10 -> triggerType = nullableStringAdapter.fromJson(reader)
                11 -> state = nullableStringAdapter.fromJson(reader)
                12 -> actions = nullableListOfStringAdapter.fromJson(reader)
                13 -> fragileGoods = nullableBooleanAdapter.fromJson(reader)
                14 -> protectFromWater = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the eight required fields are checked here, and a null at this point means the key
        // never appeared. The seven optional values are passed through unchanged.
        return PackageDto(identifier = identifier ?: throw Util.missingProperty("identifier",
            "identifier", reader), description = description ?: throw Util.missingProperty(
            "description", "description", reader), length = length ?: throw Util.missingProperty(
                "length", "length", reader), weight = weight ?: throw Util.missingProperty("weight",
                    "weight", reader), height = height ?: throw Util.missingProperty("height",
                        "height", reader), width = width ?: throw Util.missingProperty("width",
                            "width", reader), size = size ?: throw Util.missingProperty("size",
                                "size", reader), orderIdentifier = orderIdentifier ?:
                                    throw Util.missingProperty("orderIdentifier",
                                        "order_identifier", reader), nonRotatable = nonRotatable,
            externalId = externalId, triggerType = triggerType, state = state, actions = actions,
            fragileGoods = fragileGoods, protectFromWater = protectFromWater)
    }

    /**
     * The keys are written in the same order as the options table, calling name for all fifteen.
     * How null optional values appear in the output depends on the writer's own null handling.
     */
    override fun toJson(writer: JsonWriter, value_: PackageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("length")
        doubleAdapter.toJson(writer, value_.length)
        writer.name("weight")
        doubleAdapter.toJson(writer, value_.weight)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("order_identifier")
        stringAdapter.toJson(writer, value_.orderIdentifier)
        writer.name("non_rotatable")
        nullableBooleanAdapter.toJson(writer, value_.nonRotatable)
        writer.name("external_id")
        nullableStringAdapter.toJson(writer, value_.externalId)
        writer.name("trigger_type")
        nullableStringAdapter.toJson(writer, value_.triggerType)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value_.state)
        writer.name("actions")
        nullableListOfStringAdapter.toJson(writer, value_.actions)
        writer.name("fragile_goods")
        nullableBooleanAdapter.toJson(writer, value_.fragileGoods)
        writer.name("protect_from_water")
        nullableBooleanAdapter.toJson(writer, value_.protectFromWater)
        writer.endObject()
    }
}
