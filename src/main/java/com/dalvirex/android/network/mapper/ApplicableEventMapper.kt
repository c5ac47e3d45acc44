/*
 * Builds an ApplicableEvent from its DTO, passes each nested job to the injected
 * ApplicableEventJobMapper and fills absent fields with defaults, so the model holds no nulls for
 * them.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.network.model.ApplicableEventDto
import com.dalvirex.android.tool.Mapper

class ApplicableEventMapper(
    private val mapper: ApplicableEventJobMapper
) : Mapper<ApplicableEventDto, ApplicableEvent> {

    override fun map(value: ApplicableEventDto): ApplicableEvent {

        // Null jobs give an empty list, and createsReturnStop alone defaults to true when absent,
        // while the other flags default to false and retryCount to 0.
        return ApplicableEvent(
            jobs = value.jobs?.map { mapper.map(it) } ?: emptyList(),
            retryPossible = value.retryPossible ?: false,
            retryCount = value.retryCount ?: 0,
            isCommonEvent = value.isCommonEvent ?: false,
            createsReturnStop = value.createsReturnStop ?: true
        )

    }

}
