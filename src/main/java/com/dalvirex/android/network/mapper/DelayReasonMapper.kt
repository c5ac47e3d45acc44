/*
 * Declares the Mapper from DelayReasonDto to the DelayReason model, and StopMapper uses it for
 * every delay reason of a stop.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.DelayReason
import com.dalvirex.android.network.model.DelayReasonDto
import com.dalvirex.android.tool.Mapper

class DelayReasonMapper : Mapper<DelayReasonDto, DelayReason> {
    override fun map(value: DelayReasonDto): DelayReason {

        // FIXME Implement with new DelayReason
        TODO("Implement with new DelayReason")

    }

}
