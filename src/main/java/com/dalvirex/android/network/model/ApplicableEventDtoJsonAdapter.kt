/*
 * Reads and writes an ApplicableEventDto whose five properties are all optional. fromJson assigns
 * each recognised key straight from its adapter without null checks, so a missing key and a JSON
 * null both leave the property null. The DTO is built whenever the object is read to its end.
 * toJson writes the five keys in options order, handing nulls to the writer, and several keys
 * differ from their properties, such as "retry" for retryPossible and "common" for isCommonEvent.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [ApplicableEventDto]
 */
class ApplicableEventDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicableEventDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("jobs", "retry", "retry_count", "common", "creates_return_stop")

    /**
     * The list may be null.
     */
    private val nullableListOfApplicableEventJobDtoAdapter: JsonAdapter<List<ApplicableEventJobDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApplicableEventJobDto::class.java
            ),
            emptySet(), "jobs"
        )

    /**
     * Uses the boxed Boolean type so a JSON null can come back as null; shared by the retry,
     * common and creates_return_stop keys.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "retryPossible")

    /**
     * Boxed Int, so retry_count may be null, and a value of 0 stays distinct from an absent count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "retryCount")

    /**
     * 40 is the length of "GeneratedJsonAdapter(ApplicableEventDto)": 21 for the prefix, 18 for
     * the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ApplicableEventDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ApplicableEventDto {
        reader.beginObject()
        var jobs: List<ApplicableEventJobDto>? = null
        var retryPossible: Boolean? = null
        var retryCount: Int? = null
        var isCommonEvent: Boolean? = null
        var createsReturnStop: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // With no missing-key check, an input of {"retry": true} alone yields jobs,
                // retryCount, isCommonEvent and createsReturnStop all null.
                0 -> jobs = nullableListOfApplicableEventJobDtoAdapter.fromJson(reader)
                1 -> retryPossible = nullableBooleanAdapter.fromJson(reader)
                2 -> retryCount = nullableIntAdapter.fromJson(reader)
                3 -> isCommonEvent = nullableBooleanAdapter.fromJson(reader)
                4 -> createsReturnStop = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No required-property checks precede construction, unlike AddressDtoJsonAdapter and
        // AgreementsDtoJsonAdapter, so an empty object produces a DTO with every property null.
        return ApplicableEventDto(
            jobs = jobs,
            retryPossible = retryPossible,
            retryCount = retryCount,
            isCommonEvent = isCommonEvent,
            createsReturnStop = createsReturnStop
        )
    }

    /**
     * Every key is named even when its value is null, and the writer's serializeNulls setting
     * decides whether such pairs are emitted.
     */
    override fun toJson(writer: JsonWriter, value: ApplicableEventDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jobs")
        nullableListOfApplicableEventJobDtoAdapter.toJson(writer, value.jobs)
        writer.name("retry")
        nullableBooleanAdapter.toJson(writer, value.retryPossible)
        writer.name("retry_count")
        nullableIntAdapter.toJson(writer, value.retryCount)
        writer.name("common")
        nullableBooleanAdapter.toJson(writer, value.isCommonEvent)
        writer.name("creates_return_stop")
        nullableBooleanAdapter.toJson(writer, value.createsReturnStop)
        writer.endObject()
    }
}
