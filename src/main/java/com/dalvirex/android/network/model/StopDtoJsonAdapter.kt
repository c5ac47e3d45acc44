/*
 * Converts StopDto objects to and from JSON objects through Moshi. JSON keys are snake_case,
 * except the single camelCase key canUseExternalTourData. The constructor looks up one delegate
 * adapter per distinct value type. Both fromJson and toJson then route each property through its
 * matching delegate. Reading matches keys by index against a fixed name table and collects values
 * in local variables. Only after the object closes does it check that every required property was
 * present and build the StopDto, while writing emits the same keys in table order.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dalvirex.android.model.ApplicableDeliveredToOptions
import com.dalvirex.android.model.Information
import org.threeten.bp.ZonedDateTime

/**
 * Every delegate lookup runs once here, so the Moshi instance must be able to resolve each listed
 * type when this adapter is created; the delegates are then reused by every fromJson and toJson
 * call.
 */
class StopDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StopDto>() {
    /**
     * The position of a key in this table is the value selectName returns, so entry order must
     * match the when branches in fromJson: 0 is uuid and 30 is information. Inserting or
     * reordering a key means renumbering those branches. Keys match exactly, so
     * canUseExternalTourData must arrive in camelCase while all others are snake_case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "address_line",
            "postal_code", "city", "starts_at", "ends_at", "lat", "lng",
            "complete", "time_window", "jobs",
            "available_additional_service_time_reasons", "service_time_options",
            "can_not_be_served_before", "available_delivered_to_options",
            "delivered_to_options_with_required_photo_proof", "safe_place_options",
            "mandatory_delivered_to_process", "report_only_in_time_window",
            "done", "change", "applicable_events", "service_time",
            "canUseExternalTourData", "require_real_service_time",
            "require_signature", "pickups_require_signature",
            "applicable_delivered_to_options", "allow_one_click_selection", "information")

    /**
     * The non-null and nullable string adapters come from the same Moshi lookup; only the declared
     * Kotlin type decides whether fromJson treats a null result as an error (uuid, city,
     * time_window) or keeps it (name, address_line, postal_code, change).
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(ZonedDateTime::class.java, emptySet(), "startsAt")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "lat")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "complete")

    private val listOfJobDtoAdapter: JsonAdapter<List<JobDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, JobDto::class.java), emptySet(), "jobs")

    private val listOfDelayReasonDtoAdapter: JsonAdapter<List<DelayReasonDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, DelayReasonDto::class.java), emptySet(), "delayReasons")

    /**
     * Uses Int's boxed class because list elements must be objects; a JSON array such as [5, 10]
     * becomes a List<Int> of two entries.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "serviceTimeOptions")

    private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> = moshi.adapter(ZonedDateTime::class.java, emptySet(), "notServedBefore")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "deliveredToOptions")

    /**
     * Same list type as nullableListOfStringAdapter, but typed non-null because
     * delivered_to_options_with_required_photo_proof is required, unlike
     * available_delivered_to_options and safe_place_options.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "deliveredToOptionsWithRequiredPhotoProof")

    /**
     * Looked up by the boxed Boolean class, for which Moshi's built-in adapter accepts JSON null,
     * so an explicit null for mandatory_delivered_to_process or allow_one_click_selection comes
     * back as null instead of being rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mandatoryDeliveredToProcess")

    private val nullableListOfApplicableEventDtoAdapter: JsonAdapter<List<ApplicableEventDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApplicableEventDto::class.java), emptySet(), "applicableEvents")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "serviceTime")

    private val nullableApplicableDeliveredToOptionsAdapter: JsonAdapter<ApplicableDeliveredToOptions?> = moshi.adapter(ApplicableDeliveredToOptions::class.java, emptySet(), "applicableDeliveredToOptions")

    private val nullableListOfInformationAdapter: JsonAdapter<List<Information>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Information::class.java), emptySet(), "information")

    /**
     * The capacity 29 is exactly the length of the produced text: 21 characters for the prefix
     * with its opening parenthesis, 7 for StopDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("StopDto").append(')')
    }

    /**
     * Reads one JSON object into a StopDto. Required keys fail with a JsonDataException that names
     * both the Kotlin property and the JSON key. That happens either when their value is null,
     * inside the loop, or when they never appear, after the loop.
     */
    override fun fromJson(reader: JsonReader): StopDto {
        reader.beginObject()
        // Each local starts as null to mean not yet seen. Required values are checked only once
        // the whole object is read, so the order of keys in the JSON does not matter.
        var uuid: String? = null
        var name: String? = null
        var addressLine: String? = null
        var postalCode: String? = null
        var city: String? = null
        var startsAt: ZonedDateTime? = null
        var endsAt: ZonedDateTime? = null
        var lat: Double? = null
        var lng: Double? = null
        var complete: Boolean? = null
        var timeWindow: String? = null
        var jobs: List<JobDto>? = null
        var delayReasons: List<DelayReasonDto>? = null
        var serviceTimeOptions: List<Int>? = null
        var notServedBefore: ZonedDateTime? = null
        var deliveredToOptions: List<String>? = null
        var deliveredToOptionsWithRequiredPhotoProof: List<String>? = null
        var safePlaceOptions: List<String>? = null
        var mandatoryDeliveredToProcess: Boolean? = null
        var reportOnlyInTimeWindow: Boolean? = null
        var done: Boolean? = null
        var change: String? = null
        var applicableEvents: List<ApplicableEventDto>? = null
        var serviceTime: Int? = null
        var canUseExternalTourData: Boolean? = null
        var requireServiceTime: Boolean? = null
        var requireSignature: Boolean? = null
        var requirePickupSignature: Boolean? = null
        var applicableDeliveredToOptions: ApplicableDeliveredToOptions? = null
        var allowOneClickSelection: Boolean? = null
        var information: List<Information>? = null
        // If a key occurs twice, the later value overwrites the earlier one, since each branch
        // assigns without checking what is already there.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key is rejected at once, so the presence checks after
                // the loop only have to catch keys that are absent.
                0 -> uuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)

                1 -> name = nullableStringAdapter.fromJson(reader)

                2 -> addressLine = nullableStringAdapter.fromJson(reader)

                3 -> postalCode = nullableStringAdapter.fromJson(reader)

                // For example, "city": null fails right here, naming property city and key city,
                // while leaving the key out entirely passes the loop and fails later at the
                // missingProperty check for city.
                4 -> city = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("city", "city", reader)

                // Error calls pass the Kotlin name first and the JSON key second, e.g. startsAt
                // and starts_at; renaming a key means updating the options table, these messages
                // and toJson together.
                5 -> startsAt = zonedDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startsAt", "starts_at",
                                reader)

                6 -> endsAt = zonedDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endsAt", "ends_at", reader)

                7 -> lat = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lat", "lat", reader)

                8 -> lng = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lng", "lng", reader)

                9 -> complete = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("complete", "complete", reader)

                10 -> timeWindow = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timeWindow", "time_window", reader)

                11 -> jobs = listOfJobDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobs", "jobs", reader)

                // The Kotlin name delayReasons shares nothing with its JSON key
                // available_additional_service_time_reasons, which is why errors report both
                // names.
                12 -> delayReasons = listOfDelayReasonDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("delayReasons", "available_additional_service_time_reasons", reader)

                // Optional keys use the nullable adapters with no elvis check, so an absent key
                // and an explicit null both leave the same null result.
                13 -> serviceTimeOptions = nullableListOfIntAdapter.fromJson(reader)

                14 -> notServedBefore = nullableZonedDateTimeAdapter.fromJson(reader)

                15 -> deliveredToOptions = nullableListOfStringAdapter.fromJson(reader)

                16 -> deliveredToOptionsWithRequiredPhotoProof = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deliveredToOptionsWithRequiredPhotoProof", "delivered_to_options_with_required_photo_proof", reader)

                17 -> safePlaceOptions = nullableListOfStringAdapter.fromJson(reader)

                18 -> mandatoryDeliveredToProcess = nullableBooleanAdapter.fromJson(reader)

                19 -> reportOnlyInTimeWindow = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reportOnlyInTimeWindow", "report_only_in_time_window", reader)

                20 -> done = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("done", "done", reader)

                21 -> change = nullableStringAdapter.fromJson(reader)

                22 -> applicableEvents = nullableListOfApplicableEventDtoAdapter.fromJson(reader)

                23 -> serviceTime = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serviceTime", "service_time", reader)

                24 -> canUseExternalTourData = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canUseExternalTourData", "canUseExternalTourData", reader)

                25 -> requireServiceTime = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requireServiceTime", "require_real_service_time", reader)

                26 -> requireSignature = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requireSignature", "require_signature", reader)

                27 -> requirePickupSignature = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requirePickupSignature", "pickups_require_signature", reader)

                28 -> applicableDeliveredToOptions = nullableApplicableDeliveredToOptionsAdapter.fromJson(reader)

                29 -> allowOneClickSelection = nullableBooleanAdapter.fromJson(reader)

                30 -> information = nullableListOfInformationAdapter.fromJson(reader)

                -1 -> {
                    // selectName leaves an unrecognized name unconsumed, so the name is skipped
                    // first and then its value. skipValue discards that value whole, even a nested
                    // object or array. Unknown keys are therefore ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace; only after it is it certain which required keys
        // never appeared.
        reader.endObject()
        // Reassigning each required local through the elvis throw lets Kotlin treat it as non-null
        // in the StopDto call below. For example, an object without starts_at passes the loop but
        // fails at the startsAt line with missingProperty("startsAt", "starts_at").
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
        city = city ?: throw Util.missingProperty("city", "city", reader)
        startsAt = startsAt ?: throw Util.missingProperty("startsAt", "starts_at", reader)
        endsAt = endsAt ?: throw Util.missingProperty("endsAt", "ends_at", reader)
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader)
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
        complete = complete ?: throw Util.missingProperty("complete", "complete", reader)
        timeWindow = timeWindow ?: throw Util.missingProperty("timeWindow", "time_window", reader)
        jobs = jobs ?: throw Util.missingProperty("jobs", "jobs", reader)
        delayReasons = delayReasons ?: throw Util.missingProperty("delayReasons", "available_additional_service_time_reasons", reader)
        deliveredToOptionsWithRequiredPhotoProof = deliveredToOptionsWithRequiredPhotoProof ?: throw Util.missingProperty("deliveredToOptionsWithRequiredPhotoProof", "delivered_to_options_with_required_photo_proof", reader)
        reportOnlyInTimeWindow = reportOnlyInTimeWindow ?: throw Util.missingProperty("reportOnlyInTimeWindow", "report_only_in_time_window", reader)
        done = done ?: throw Util.missingProperty("done", "done", reader)
        serviceTime = serviceTime ?: throw Util.missingProperty("serviceTime", "service_time", reader)
        canUseExternalTourData = canUseExternalTourData ?: throw Util.missingProperty("canUseExternalTourData", "canUseExternalTourData", reader)
        requireServiceTime = requireServiceTime ?: throw Util.missingProperty("requireServiceTime", "require_real_service_time", reader)
        requireSignature = requireSignature ?: throw Util.missingProperty("requireSignature", "require_signature", reader)
        requirePickupSignature = requirePickupSignature ?: throw Util.missingProperty("requirePickupSignature", "pickups_require_signature", reader)
        // Arguments are positional, so their order must follow StopDto's constructor parameters.
        // Reordering that constructor where neighbours share a type, such as the run of Boolean
        // flags, would still compile but hand values to the wrong parameters.
        return StopDto(
                uuid, name, addressLine, postalCode, city, startsAt, endsAt,
                lat, lng, complete, timeWindow, jobs, delayReasons,
                serviceTimeOptions, notServedBefore, deliveredToOptions,
                deliveredToOptionsWithRequiredPhotoProof, safePlaceOptions,
                mandatoryDeliveredToProcess, reportOnlyInTimeWindow, done, change,
                applicableEvents, serviceTime, canUseExternalTourData,
                requireServiceTime, requireSignature, requirePickupSignature,
                reportOnlyInTimeWindow,
                applicableDeliveredToOptions,
                allowOneClickSelection,
                information)
    }

    /**
     * Writes each property under the same JSON key that fromJson reads, in the order of the
     * options table, so a key renamed here must also be renamed there.
     */
    override fun toJson(writer: JsonWriter, value_: StopDto?) {
        // A null StopDto is refused outright; callers that need to write null wrap this adapter
        // with nullSafe(), which writes JSON null without reaching this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties go through adapters that write JSON null. With Moshi's default
        // writer settings that drops the key entirely, and only a writer with serializeNulls
        // enabled keeps keys such as name or change with a null value.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("address_line")
        nullableStringAdapter.toJson(writer, value_.addressLine)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("starts_at")
        zonedDateTimeAdapter.toJson(writer, value_.startsAt)
        writer.name("ends_at")
        zonedDateTimeAdapter.toJson(writer, value_.endsAt)
        writer.name("lat")
        // lat and lng go through the primitive double adapter and are written as JSON numbers.
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.name("complete")
        booleanAdapter.toJson(writer, value_.complete)
        writer.name("time_window")
        stringAdapter.toJson(writer, value_.timeWindow)
        writer.name("jobs")
        listOfJobDtoAdapter.toJson(writer, value_.jobs)
        writer.name("available_additional_service_time_reasons")
        listOfDelayReasonDtoAdapter.toJson(writer, value_.delayReasons)
        writer.name("service_time_options")
        nullableListOfIntAdapter.toJson(writer, value_.serviceTimeOptions)
        writer.name("can_not_be_served_before")
        nullableZonedDateTimeAdapter.toJson(writer, value_.notServedBefore)
        writer.name("available_delivered_to_options")
        nullableListOfStringAdapter.toJson(writer, value_.deliveredToOptions)
        writer.name("delivered_to_options_with_required_photo_proof")
        // This list is always written because its property is non-null. An empty list is written
        // as [], which fromJson accepts, since only null or absence is rejected for this key.
        listOfStringAdapter.toJson(writer, value_.deliveredToOptionsWithRequiredPhotoProof)
        writer.name("safe_place_options")
        nullableListOfStringAdapter.toJson(writer, value_.safePlaceOptions)
        writer.name("mandatory_delivered_to_process")
        nullableBooleanAdapter.toJson(writer, value_.mandatoryDeliveredToProcess)
        writer.name("report_only_in_time_window")
        booleanAdapter.toJson(writer, value_.reportOnlyInTimeWindow)
        writer.name("done")
        booleanAdapter.toJson(writer, value_.done)
        writer.name("change")
        nullableStringAdapter.toJson(writer, value_.change)
        writer.name("applicable_events")
        nullableListOfApplicableEventDtoAdapter.toJson(writer, value_.applicableEvents)
        writer.name("service_time")
        intAdapter.toJson(writer, value_.serviceTime)
        // The key is written in camelCase to match its options entry, so a snake_case spelling
        // here would not be recognised when read back.
        writer.name("canUseExternalTourData")
        booleanAdapter.toJson(writer, value_.canUseExternalTourData)
        writer.name("require_real_service_time")
        booleanAdapter.toJson(writer, value_.requireServiceTime)
        writer.name("require_signature")
        booleanAdapter.toJson(writer, value_.requireSignature)
        writer.name("pickups_require_signature")
        booleanAdapter.toJson(writer, value_.requirePickupSignature)
        // The whole ApplicableDeliveredToOptions value is handed to the adapter Moshi supplied for
        // that type, so its inner layout is decided there and not in this class.
        writer.name("applicable_delivered_to_options")
        nullableApplicableDeliveredToOptionsAdapter.toJson(writer, value_.applicableDeliveredToOptions)
        writer.name("allow_one_click_selection")
        nullableBooleanAdapter.toJson(writer, value_.allowOneClickSelection)
        writer.name("information")
        nullableListOfInformationAdapter.toJson(writer, value_.information)
        // Closing the object here pairs with beginObject above; a writer used after an exception
        // in any delegate is left with an unclosed object.
        writer.endObject()
    }
}
