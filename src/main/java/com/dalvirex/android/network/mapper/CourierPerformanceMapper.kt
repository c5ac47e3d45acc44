/*
 * Maps a CourierPerformanceDto to CourierPerformance by copying the label and tour count and
 * converting the deliveries, pickups and hit-rate ratios through the same RankingRatioDtoMapper,
 * which turns a ranking word into a PerformanceRate and a fraction into a whole percent.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.user.CourierPerformance
import com.dalvirex.android.network.model.CourierPerformanceDto
import com.dalvirex.android.tool.Mapper

class CourierPerformanceMapper(
    val mapper: RankingRatioDtoMapper
) : Mapper<CourierPerformanceDto, CourierPerformance> {

    override fun map(value: CourierPerformanceDto): CourierPerformance {

        return CourierPerformance(
            label = value.label,
            numberOfTours = value.numberOfTours,
            deliveries = mapper.map(value.deliveries),
            pickups = mapper.map(value.pickups),
            hitRate = mapper.map(value.hitRate)
        )

    }

}
