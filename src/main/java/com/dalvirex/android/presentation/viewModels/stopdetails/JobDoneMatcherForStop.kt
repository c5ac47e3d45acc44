/*
 * Applies the same test as JobDoneMatcher: true when the done job's uuid equals the job's; a null
 * input throws.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job
import com.dalvirex.android.model.JobDone

internal class JobDoneMatcherForStop(private val job: Job) : (JobDone?) -> Boolean {
    override operator fun invoke(done: JobDone?): Boolean {
        return done!!.uuid == job.uuid
    }
}
