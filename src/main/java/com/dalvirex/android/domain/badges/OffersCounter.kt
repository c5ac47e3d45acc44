/*
 * Wraps a single integer count of available offers.
 */
package com.dalvirex.android.domain.badges

data class OffersCounter(
    val counter : Int
)
