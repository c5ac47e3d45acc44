/*
 * Matches a job to the given done job by equal uuid; a null job throws.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone

internal class JobUuidMatcher(private val doneJob: JobDone) : (Job?) -> Boolean {
    override operator fun invoke(job: Job?): Boolean {
        return job!!.uuid == doneJob.uuid
    }
}
