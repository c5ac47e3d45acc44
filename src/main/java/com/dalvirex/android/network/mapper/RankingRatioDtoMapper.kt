/*
 * Converts a RankingRatioDto into a RankingRatio by turning its ranking word into a
 * PerformanceRate and its ratio into a rounded percent.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.user.PerformanceRate
import com.dalvirex.android.domain.user.RankingRatio
import com.dalvirex.android.network.model.RankingRatioDto
import com.dalvirex.android.tool.Mapper
import kotlin.math.roundToInt

class RankingRatioDtoMapper : Mapper<RankingRatioDto, RankingRatio> {

    override fun map(value: RankingRatioDto): RankingRatio {

        // The ratio is scaled by 100 and rounded to the nearest whole number, so 0.857 gives 86,
        // and roundToInt throws if the product is NaN.
        return RankingRatio(
            ranking = value.ranking.rateMapper(),
            ratioPercent = (value.ratio * 100).roundToInt()
        )

    }

    /**
     * Matching is exact and case-sensitive, so "Good" or any unlisted word yields
     * PerformanceRate.Other.
     */
    private fun String.rateMapper(): PerformanceRate = when (this) {
        "neutral" -> PerformanceRate.Neutral
        "good" -> PerformanceRate.Good
        "bad" -> PerformanceRate.Bad
        else -> PerformanceRate.Other
    }

}
