/*
 * True when a job has any time constraint; a null job throws.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job

internal object JobTimeConstraintPredicate : (Job?) -> Boolean {
    override operator fun invoke(job: Job?): Boolean {
        return job!!.timeConstraint != null
    }
}
