/*
 * Holds one stop as parsed from JSON, with its address, coordinates, time bounds, jobs, delay
 * reasons, delivery and safe place options, and flags for what reporting at it requires. Moshi
 * fills every field from the JSON key named in its annotation.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dalvirex.android.model.ApplicableDeliveredToOptions
import com.dalvirex.android.model.Information
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
data class StopDto (
    @Json(name = "uuid") var uuid: String,
    @Json(name = "name") val name: String?,
    @Json(name = "address_line") val addressLine: String?,
    @Json(name = "postal_code") val postalCode: String?,
    @Json(name = "city") val city: String,

    @Json(name = "starts_at") val startsAt: ZonedDateTime,
    @Json(name = "ends_at") val endsAt: ZonedDateTime,
    @Json(name = "lat") val lat: Double,
    @Json(name = "lng") val lng: Double,
    @Json(name = "complete") val complete: Boolean,
    @Json(name = "time_window") val timeWindow: String,
    @Json(name = "jobs") val jobs: List<JobDto>,

    @Json(name = "available_additional_service_time_reasons") val delayReasons: List<DelayReasonDto>,

    @Json(name = "service_time_options") val serviceTimeOptions: List<Int>?,

    @Json(name = "can_not_be_served_before") val notServedBefore: ZonedDateTime?,
    @Json(name = "available_delivered_to_options") val deliveredToOptions: List<String>?,

    @Json(name = "delivered_to_options_with_required_photo_proof") val deliveredToOptionsWithRequiredPhotoProof: List<String>,
    @Json(name = "safe_place_options") val safePlaceOptions: List<String>?,

    @Json(name = "mandatory_delivered_to_process") val mandatoryDeliveredToProcess: Boolean?,

    @Json(name = "report_only_in_time_window") val reportOnlyInTimeWindow: Boolean,
    @Json(name = "done") val done: Boolean,
    @Json(name = "change") val change: String?,
    @Json(name = "applicable_events") val applicableEvents: List<ApplicableEventDto>?,
    @Json(name = "service_time") val serviceTime: Int,

    val canUseExternalTourData: Boolean,
    @Json(name = "require_real_service_time") val requireServiceTime: Boolean,
    @Json(name = "require_signature") val requireSignature: Boolean,
    @Json(name = "pickups_require_signature") val requirePickupSignature: Boolean,

    @Transient val isReportOnlyInTimeWindow: Boolean? = reportOnlyInTimeWindow,
    @Json(name = "applicable_delivered_to_options") val applicableDeliveredToOptions: ApplicableDeliveredToOptions?,
    @Json(name = "allow_one_click_selection") val allowOneClickSelection: Boolean?,
    @Json(name = "information") val information: List<Information>?
)
