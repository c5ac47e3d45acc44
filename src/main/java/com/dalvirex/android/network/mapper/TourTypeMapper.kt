/*
 * Translates the tour type string from the network into the TourType enum.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.TourType
import com.dalvirex.android.tool.Mapper

class TourTypeMapper : Mapper<String, TourType> {

    override fun map(value: String): TourType {

        // Matching is exact and case-sensitive, so any other value, such as "Tour", throws
        // IllegalArgumentException.
        return when(value) {

            "tour" -> TourType.TOUR
            "adhoc" -> TourType.ADHOC
            "placeholder" -> TourType.PLACEHOLDER
            else -> throw IllegalArgumentException("Unknown tour type!")

        }

    }

}
