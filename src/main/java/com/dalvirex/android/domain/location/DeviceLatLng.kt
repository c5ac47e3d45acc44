/*
 * Holds one device position fix and converts it to an Android Location by copying each field
 * across; heading is written to the Location's bearing.
 */
package com.dalvirex.android.domain.location

import android.location.Location

data class DeviceLatLng(val latitude: Double, val longitude: Double, val accuracy: Float = 0f, val altitude: Double, val heading: Float, val speed: Float) {

    fun toLocation(): Location {
        val location = Location("")
        location.latitude = this.latitude
        location.longitude = this.longitude
        location.accuracy = this.accuracy
        location.altitude = this.altitude
        location.bearing = this.heading
        location.speed = this.speed
        return location
    }
}
