/*
 * Allows a package scan only for a job that is not in scan mode, not failed, and has packages.
 */
package com.dalvirex.android.presentation.ui.stopdetails

import com.dalvirex.android.model.Job

internal object PackageScanPossibleCheck : Function1<Job, Boolean> {

    override fun invoke(job: Job): Boolean {
        return !job.isScanMode
            && !job.isFailed
            && job.packages.isNotEmpty()
    }

}
