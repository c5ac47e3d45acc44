/*
 * Builds a Stop model from a StopDto. It uses the injected JobMapper, DelayReasonMapper and
 * ApplicableEventMapper for the nested lists and fills many absent optional fields with defaults.
 * TourMapper calls it for every stop of a tour, so an exception thrown here stops the whole tour
 * from mapping.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Stop
import com.dalvirex.android.network.model.StopDto
import com.dalvirex.android.tool.Mapper
import org.threeten.bp.ZonedDateTime

/**
 * The three injected mappers are used only for nested collections, and each element of jobs,
 * delayReasons and applicableEvents goes through its mapper in list order.
 */
class StopMapper(
    private val jobMapper: JobMapper,
    private val delayMapper: DelayReasonMapper,
    private val applicableMapper: ApplicableEventMapper
) : Mapper<StopDto, Stop> {

    override fun map(value: StopDto): Stop {

        // Null name, address line, postal code and change become empty strings, and null option
        // lists and applicableEvents become empty lists. A missing notServedBefore becomes the
        // current time at mapping, and isCurrent is always false here, while jobs and delayReasons
        // are mapped directly without a null default.
        return Stop(
            uuid = value.uuid,
            name = value.name ?: "",
            addressLine = value.addressLine ?: "",
            postalCode = value.postalCode ?: "",
            city = value.city,
            startsAt = value.startsAt,
            endsAt = value.endsAt,
            lat = value.lat,
            lng = value.lng,
            complete = value.complete,
            timeWindow = value.timeWindow,
            jobs = value.jobs.map { jobMapper.map(it) },
            delayReasons = value.delayReasons.map { delayMapper.map(it) },
            serviceTimeOptions = value.serviceTimeOptions ?: emptyList(),
            notServedBefore = value.notServedBefore ?: ZonedDateTime.now(),
            safePlaceOptions = value.safePlaceOptions ?: emptyList(),
            mandatoryDeliveredToProcess = value.mandatoryDeliveredToProcess ?: false,
            reportOnlyInTimeWindow = value.reportOnlyInTimeWindow,
            isDone = value.done,
            isCurrent = false,
            change = value.change ?: "",
            applicableEvents = value.applicableEvents?.map { applicableMapper.map(it) } ?: emptyList(),
            serviceTime = value.serviceTime,
            isRequireServiceTime = value.requireServiceTime,
            isRequireSignature = value.requireSignature,
            isRequirePickupSignature = value.requirePickupSignature,
            applicableDeliveredToOptions = value.applicableDeliveredToOptions,
            allowOneClickSelection = value.allowOneClickSelection,
            information = value.information
        )

    }

}
