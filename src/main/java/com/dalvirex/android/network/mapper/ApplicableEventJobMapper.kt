/*
 * Turns an ApplicableEventJobDto into an ApplicableEventJob, and ApplicableEventMapper applies it
 * to each job of an event.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.ApplicableEventJob
import com.dalvirex.android.network.model.ApplicableEventJobDto
import com.dalvirex.android.tool.Mapper

class ApplicableEventJobMapper :
    Mapper<ApplicableEventJobDto, ApplicableEventJob> {

    override fun map(value: ApplicableEventJobDto): ApplicableEventJob {

        // Missing values get fixed defaults: a null id becomes 0, and null photo-proof or
        // signature flags become false, while uuid is copied unchanged.
        return ApplicableEventJob(
            uuid = value.uuid,
            id = value.id ?: 0,
            photoProofNeeded = value.photoProofNeeded ?: false,
            signNeeded = value.signNeeded ?: false
        )

    }

}
