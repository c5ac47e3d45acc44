package com.dalvirex.android.store

import com.dalvirex.android.model.TourOld

/**
 * Local store of TourOld entries, read by getTours and emptied by clearTours.
 */
interface TourListLocalRepository {
    fun saveTours(tours: List<TourOld>)
    fun getTours(): List<TourOld>
    fun clearTours()
}

/**
 * The stored tours in a list of their own, which the caller may change.
 */
val TourListLocalRepository.tours: MutableList<TourOld> get() = getTours().toMutableList()
