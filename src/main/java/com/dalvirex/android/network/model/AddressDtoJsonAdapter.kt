/*
 * Converts between the JSON form of an address with its time window and an AddressDto, in both
 * directions. fromJson walks the object's keys once and matches each against options. It stores
 * each decoded value in a local, then checks that every required local was filled before building
 * the DTO. toJson writes the nine keys in a fixed order. The adapter fields are built once from
 * the Moshi instance passed in and reused for every call; the time window's keys differ from its
 * properties, with "after" mapping to start and "before" to end.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.ZonedDateTime

/**
 * [JsonAdapter] for [AddressDto]
 */
class AddressDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AddressDto>() {

    /**
     * selectName returns the position of a key in this list, so "name" is 0 and "requirements" is
     * 8; reordering these keys without reordering the when branches in fromJson would send values
     * into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "address_line", "postal_code", "city", "phone_number", "after", "before",
            "information", "requirements")

    /**
     * One adapter serves all five required string fields; the "name" argument only labels it, and
     * the null checks in fromJson are what make these fields required.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Labelled "start" after the DTO property, while the JSON keys it actually reads and writes
     * are "after" and "before".
     */
    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
        moshi.adapter(ZonedDateTime::class.java, emptySet(), "start")

    /**
     * Same String type as stringAdapter, but fromJson keeps its result even when null, because
     * information is the only optional property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "information")

    private val listOfRequirementDtoAdapter: JsonAdapter<List<RequirementDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RequirementDto::class.java),
            emptySet(), "requirements")

    /**
     * Capacity 32 fits "GeneratedJsonAdapter(AddressDto)" exactly: 21 characters for the prefix,
     * 10 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AddressDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressDto {
        reader.beginObject()
        // Each local stays null until its key is seen, so null after the loop means the key was
        // absent; a repeated key simply overwrites the earlier value.
        var name: String? = null
        var addressLine: String? = null
        var postalCode: String? = null
        var city: String? = null
        var phoneNumber: String? = null
        var start: ZonedDateTime? = null
        var end: ZonedDateTime? = null
        var information: String? = null
        var requirements: List<RequirementDto>? = null
        while (reader.hasNext()) {
            // For example, "postal_code" matches index 2 and lands in postalCode, while any key
            // not in options returns -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value, nested objects
                    // included, so extra fields in the payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A key present with a JSON null is rejected here with an error naming both
                    // the property and the JSON key, distinct from the missing-key error raised
                    // after the loop.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    addressLine = stringAdapter.fromJson(reader)
                    if (addressLine == null) {
                        throw Util.unexpectedNull("addressLine", "address_line", reader)
                    }
                }
                2 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    if (postalCode == null) {
                        throw Util.unexpectedNull("postalCode", "postal_code", reader)
                    }
                }
                3 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                4 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                    if (phoneNumber == null) {
                        throw Util.unexpectedNull("phoneNumber", "phone_number", reader)
                    }
                }
                5 -> {
                    start = zonedDateTimeAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "after", reader)
                    }
                }
                6 -> {
                    end = zonedDateTimeAdapter.fromJson(reader)
                    if (end == null) {
                        throw Util.unexpectedNull("end", "before", reader)
                    }
                }
                7 -> {
                    // No null check: information may be null or absent and still yields an
                    // AddressDto.
                    information = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    requirements = listOfRequirementDtoAdapter.fromJson(reader)
                    if (requirements == null) {
                        throw Util.unexpectedNull("requirements", "requirements", reader)
                    }
                }
            }
        }
        // Required-field checks run only after endObject, so a missing key is reported once the
        // whole object is consumed, and when several are missing the first in this order is the
        // one thrown.
        reader.endObject()
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (addressLine == null) {
            throw Util.missingProperty("addressLine", "address_line", reader)
        }
        if (postalCode == null) {
            throw Util.missingProperty("postalCode", "postal_code", reader)
        }
        if (city == null) {
            throw Util.missingProperty("city", "city", reader)
        }
        if (phoneNumber == null) {
            throw Util.missingProperty("phoneNumber", "phone_number", reader)
        }
        if (start == null) {
            throw Util.missingProperty("start", "after", reader)
        }
        if (end == null) {
            throw Util.missingProperty("end", "before", reader)
        }
        if (requirements == null) {
            throw Util.missingProperty("requirements", "requirements", reader)
        }
        return AddressDto(
            name = name,
            addressLine = addressLine,
            postalCode = postalCode,
            city = city,
            phoneNumber = phoneNumber,
            start = start,
            end = end,
            information = information,
            requirements = requirements
        )
    }

    /**
     * Rejects a null value outright; emitting a JSON null needs the nullSafe wrapper named in the
     * message.
     */
    override fun toJson(writer: JsonWriter, value: AddressDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("address_line")
        stringAdapter.toJson(writer, value.addressLine)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("phone_number")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("after")
        zonedDateTimeAdapter.toJson(writer, value.start)
        writer.name("before")
        zonedDateTimeAdapter.toJson(writer, value.end)
        // A null information is passed to the writer as a null value, and whether the key then
        // appears in the output depends on the writer's serializeNulls setting.
        writer.name("information")
        nullableStringAdapter.toJson(writer, value.information)
        writer.name("requirements")
        listOfRequirementDtoAdapter.toJson(writer, value.requirements)
        writer.endObject()
    }
}
