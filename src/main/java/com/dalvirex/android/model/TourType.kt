/*
 * Fixed set of tour kinds that TourOld's type property is read into.
 */
package com.dalvirex.android.model

enum class TourType {
    TOUR, ADHOC, PLACEHOLDER
}
