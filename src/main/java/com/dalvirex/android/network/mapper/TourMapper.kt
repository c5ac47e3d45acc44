/*
 * Maps a TourDto to a Tour, resolving the type string through TourTypeMapper and each stop through
 * StopMapper in list order.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Tour
import com.dalvirex.android.network.model.TourDto
import com.dalvirex.android.tool.Mapper

class TourMapper(
    private val tourTypeMapper: TourTypeMapper,
    private val stopMapper: StopMapper
) : Mapper<TourDto, Tour> {

    override fun map(value: TourDto): Tour {

        // An unknown type string makes TourTypeMapper throw, and then no Tour is produced.
        return Tour(
            type = tourTypeMapper.map(value.type),
            name = value.name,
            timeWindow = value.timeWindow,
            stops = value.stops.map{ stopMapper.map(it) }
        )

    }

}
