/*
 * Returns a job's uuid; a null job or a null uuid throws.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job

internal object JobUuidGetter : Function1<Job?, String> {
    override operator fun invoke(job: Job?): String {
        return job!!.uuid!!
    }
}
