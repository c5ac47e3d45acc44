/*
 * Matches a done job to the given job by equal uuid; a null done job throws NullPointerException.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone

internal class JobDoneMatcher(private val job: Job) : (JobDone?) -> Boolean {
    override operator fun invoke(done: JobDone?): Boolean {
        return done!!.uuid == job.uuid
    }
}
