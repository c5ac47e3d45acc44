/*
 * Converts a whole list of ExternalTourDto objects into ExternalTour models in one call, copying
 * each tour's name, position and external ID list.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.ExternalTour
import com.dalvirex.android.network.model.ExternalTourDto
import com.dalvirex.android.tool.Mapper

class ExternalTourMapper : Mapper<List<ExternalTourDto>, List<ExternalTour>> {

    /**
     * Keeps the input order, and an empty list gives an empty list.
     */
    override fun map(value: List<ExternalTourDto>): List<ExternalTour> {

        // Results collect into a newly created ArrayList, so the returned list is a separate
        // object from the input, but each externalIdsList is assigned as it is.
        return ArrayList<ExternalTour>().also { list ->

            value.forEach { tour ->

                list.add(
                    ExternalTour(
                        name = tour.name,
                        position = tour.position,
                        externalIdsList = tour.externalIdsList
                    )
                )

            }

        }

    }

}
