/*
 * Wraps the count field of an OffersCounterDto into an OffersCounter, where the same number is
 * stored under the name counter.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.badges.OffersCounter
import com.dalvirex.android.network.model.OffersCounterDto
import com.dalvirex.android.tool.Mapper

class OffersCounterMapper : Mapper<OffersCounterDto, OffersCounter> {

    override fun map(value: OffersCounterDto): OffersCounter {

        return OffersCounter(
            counter = value.count
        )

    }

}
