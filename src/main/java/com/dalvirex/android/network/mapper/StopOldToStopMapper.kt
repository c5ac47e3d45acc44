/*
 * Converts the legacy StopOld object into the Stop model, the reverse of StopToStopOldMapper. Most
 * fields copy straight across: StopOld's start and end become startsAt and endsAt, and its
 * is-prefixed flags feed the matching Stop parameters.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Stop
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.tool.Mapper

class StopOldToStopMapper : Mapper<StopOld, Stop> {
    override fun map(value: StopOld): Stop {

        // No defaults are supplied in this direction, so Stop receives StopOld's own values as
        // they are, and isCurrent keeps StopOld's value instead of being reset to false as in
        // StopMapper.
        return Stop(
            uuid = value.uuid,
            name = value.name,
            addressLine = value.addressLine,
            postalCode = value.postalCode,
            city = value.city,
            startsAt = value.start,
            endsAt = value.end,
            lat = value.lat,
            lng = value.lng,
            complete = false, // StopOld has no completion flag
            timeWindow = value.timeWindow,
            jobs = value.jobs,
            delayReasons = value.delayReasons,
            serviceTimeOptions = value.serviceTimeOptions,
            notServedBefore = value.notServedBefore,
            safePlaceOptions = value.safePlaceOptions,
            mandatoryDeliveredToProcess = value.isMandatoryDeliveredToProcess,
            reportOnlyInTimeWindow = value.isReportOnlyInTimeWindow,
            isDone = value.isDone,
            isCurrent = value.isCurrent,
            change = value.change,
            applicableEvents = value.applicableEvents,
            serviceTime = value.serviceTime,
            isRequireServiceTime = value.isRequireServiceTime,
            isRequireSignature = value.isRequireSignature,
            isRequirePickupSignature = value.isRequirePickupSignature,
            applicableDeliveredToOptions = value.applicableDeliveredToOptions,
            allowOneClickSelection = value.isAllowOneClickSelection,
            information = value.information
        )

    }
}
