/*
 * Four singleton rating levels; because the class is sealed, a when expression over them can be
 * exhaustive.
 */
package com.dalvirex.android.domain.user

sealed class PerformanceRate {
    object Good : PerformanceRate()
    object Neutral : PerformanceRate()
    object Bad : PerformanceRate()
    object Other : PerformanceRate()
}
