/*
 * Matches a stop to newStop when address line, postal code and city are all equal and the stop has
 * null or empty applicable events.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.StopOld

internal class OfflineReturnStopFilter(private val newStop: StopOld) : (StopOld?) -> Boolean {
    override operator fun invoke(old: StopOld?): Boolean {
        // A null stop throws NullPointerException.
        return old!!.addressLine == newStop.addressLine &&
            old.postalCode == newStop.postalCode &&
            old.city == newStop.city &&
            (old.applicableEvents == null || old.applicableEvents!!.isEmpty())
    }
}
