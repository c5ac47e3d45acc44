/*
 * Pairs a rating level with a whole-number percentage; its range is not checked here.
 */
package com.dalvirex.android.domain.user

data class RankingRatio(val ranking: PerformanceRate, val ratioPercent: Int)
