package com.dalvirex.android.presentation.viewModels.stopdetails

import com.google.common.base.Predicate
import com.dalvirex.android.model.Job

/** Use to filter failed jobs out of filtered jobs */
object NotFailedJobFilter : Predicate<Job?> {
    override fun apply(job: Job?): Boolean {
        // Drops failed jobs. A null job throws instead of being filtered.
        return !job!!.isFailed
    }
}
