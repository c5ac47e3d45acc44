/*
 * Orders two job events by recordedAt; it throws if the left event's recordedAt is null.
 */
package com.dalvirex.android.presentation.ui.stopdetails

import com.dalvirex.android.model.JobEvent

internal object JobEventComparator : Function2<JobEvent, JobEvent, Int?> {
    override fun invoke(lhs: JobEvent, rhs: JobEvent): Int? {
        return lhs.recordedAt!!.compareTo(rhs.recordedAt)
    }
}
