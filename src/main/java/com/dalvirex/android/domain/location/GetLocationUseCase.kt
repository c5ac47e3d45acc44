package com.dalvirex.android.domain.location

import io.reactivex.Single

/**
 * Get current device location
 * @return device location
 */
class GetLocationUseCase(private val localLocationService: LocalLocationService) {

    /**
     * Delegates to currentLocation(); lastLocation() is not used here.
     */
    operator fun invoke(): Single<DeviceLatLng> {
        return localLocationService.currentLocation()
    }
}
