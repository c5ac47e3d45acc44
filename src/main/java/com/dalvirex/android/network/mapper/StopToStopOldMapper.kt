/*
 * Builds a legacy StopOld from a Stop by creating a new StopOld and assigning its mutable
 * properties inside apply. Only the properties assigned below are set, and the rest keep whatever
 * StopOld starts with.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Stop
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.tool.Mapper

class StopToStopOldMapper: Mapper<Stop, StopOld> {

    override fun map(value: Stop): StopOld = StopOld().apply {
        uuid = value.uuid
        name = value.name
        start = value.startsAt
        end = value.endsAt
        addressLine = value.addressLine
        postalCode = value.postalCode
        city = value.city
        lat = value.lat
        lng = value.lng
        timeWindow = value.timeWindow
        // jobs and applicableEvents receive new mutable list copies, and a null source stays null.
        jobs = value.jobs?.toMutableList()
        delayReasons = value.delayReasons
        // serviceTimeOptions must be non-null here, or the !! throws a NullPointerException.
        serviceTimeOptions = ArrayList(value.serviceTimeOptions!!)
        notServedBefore = value.notServedBefore
        // When safePlaceOptions is null the assignment is skipped, so StopOld keeps its initial
        // value.
        value.safePlaceOptions?.let { safePlaceOptions = ArrayList(it) }
        isDone = value.isDone
        isCurrent = value.isCurrent
        applicableEvents = value.applicableEvents?.toMutableList()
        serviceTime = value.serviceTime
        isRequireServiceTime = value.isRequireServiceTime
        applicableDeliveredToOptions = value.applicableDeliveredToOptions
    }

}
