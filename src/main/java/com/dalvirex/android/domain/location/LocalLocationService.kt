/*
 * Supplies the current or last known device position as a Single.
 */
package com.dalvirex.android.domain.location

import io.reactivex.Single

interface LocalLocationService {
    fun currentLocation(): Single<DeviceLatLng>
    fun lastLocation(): Single<DeviceLatLng>
}
