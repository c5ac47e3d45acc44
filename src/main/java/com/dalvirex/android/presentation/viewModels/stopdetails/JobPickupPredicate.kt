/*
 * True for pickup jobs; a null job throws NullPointerException.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Job

internal object JobPickupPredicate : (Job?) -> Boolean {
    override operator fun invoke(job: Job?): Boolean {
        return job!!.isPickup
    }
}
