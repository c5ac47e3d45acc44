package com.dalvirex.android.presentation.viewModels.stopdetails

import com.google.common.base.Predicate
import com.dalvirex.android.model.Job

/** Use to filter current delivery jobs from all jobs */
class CurrentJobDeliveryFilter(private val viewModel: StopDetailsViewModel) : Predicate<Job> {
    override fun apply(job: Job?): Boolean {
        // Keeps deliveries among the current jobs. Throws if currentJobUuids or job is null.
        return viewModel.currentJobUuids!!.contains(job!!.uuid) && job.isDelivery
    }
}
