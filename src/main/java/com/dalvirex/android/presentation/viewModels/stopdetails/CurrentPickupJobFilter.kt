package com.dalvirex.android.presentation.viewModels.stopdetails

import com.google.common.base.Predicate
import com.dalvirex.android.model.Job

/** Use to filter current pickup jobs from all jobs */
class CurrentPickupJobFilter(private val viewModel: StopDetailsViewModel) : Predicate<Job> {
    override fun apply(job: Job?): Boolean {
        // Keeps pickups among the current jobs. Throws if currentJobUuids or job is null.
        return viewModel.currentJobUuids!!.contains(job!!.uuid) && job.isPickup
    }
}
