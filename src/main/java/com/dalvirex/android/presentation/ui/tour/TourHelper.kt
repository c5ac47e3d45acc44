/*
 * Builds a driving-directions maps URL from a tour's consecutive stop locations: the last location
 * becomes the destination and all earlier ones become waypoints.
 */
package com.dalvirex.android.presentation.ui.tour

import android.net.Uri

import com.dalvirex.android.model.TourOld

fun generateGoogleMapsUri(tour: TourOld): Uri = Uri.parse(
        StringBuilder(128).apply {
            append("https://www.google.com/maps/dir/?api=1&")
            var waypoints = ""
            var destination = ""

            // Example: [[1,2],[3,4],[5,6]] gives destination=5.0,6.0 and
            // waypoints=1.0,2.0|3.0,4.0| ; an empty list leaves both empty.
            for ((index, position) in tour.consecutiveStopsLocations.withIndex()) {
                if (index == tour.consecutiveStopsLocations.lastIndex) {
                    destination = "${position[0].toDouble()},${position[1].toDouble()}"
                } else {
                    waypoints += "${position[0].toDouble()},${position[1].toDouble()}|"
                }
            }

            append("destination=$destination&")
            append("travelmode=driving&")
            append("waypoints=${waypoints}")
        }.toString()
)
