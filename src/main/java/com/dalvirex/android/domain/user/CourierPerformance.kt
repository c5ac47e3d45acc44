/*
 * One performance entry. Its clicked flag is the only mutable field and defaults to false.
 */
package com.dalvirex.android.domain.user

data class CourierPerformance(
    val label: String,
    val numberOfTours: Int,
    val deliveries: RankingRatio,
    val pickups: RankingRatio,
    val hitRate: RankingRatio,
    var clicked: Boolean = false
)
