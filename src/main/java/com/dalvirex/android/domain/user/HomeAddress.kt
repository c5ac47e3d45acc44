/*
 * Models a home address whose text and coordinates may each be missing.
 */
package com.dalvirex.android.domain.user

data class HomeAddress(
    val address: String?,
    val lat: Double?,
    val lng: Double?
) {
    fun isEmpty() = when {
        // For example, createEmptyHomeAddress gives "" at 0.0, 0.0, which counts as empty, while
        // "x" at 0.0, 0.0 does not.
        address.isNullOrEmpty() && lat == 0.0 && lng == 0.0 -> true
        lat == null || lng == null -> true
        else -> false

    }
}

fun createEmptyHomeAddress() = HomeAddress("", 0.0, 0.0)
