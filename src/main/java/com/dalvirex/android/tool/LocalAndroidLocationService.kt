/*
 * Supplies device location as Rx types backed by the Google Play services fused location provider
 * and settings client. currentLocation first runs a settings check as a Completable, then asks for
 * one live fix, and on most errors falls back to the cached last known location. Only a
 * LocationNotAvailableException whose cause is a ResolvableApiException reaches the subscriber
 * from the check, so the caller can act on it. The settings check and the live request both use
 * the configuration from locationRequest, and updates is the only mutable state, shared by every
 * live request on this instance.
 */
package com.dalvirex.android.tool

import android.app.Application
import android.os.Looper
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.dalvirex.android.domain.exception.LocationNotAvailableException
import com.dalvirex.android.domain.location.DeviceLatLng
import com.dalvirex.android.domain.location.LocalLocationService
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class LocalAndroidLocationService(
    private val application: Application
) : LocalLocationService {

    /**
     * Counts successful live fixes across all calls on this instance and is only read for logging.
     */
    private var updates = 0

    override fun lastLocation(): Single<DeviceLatLng> {
        return androidLastLocation()
    }

    override fun currentLocation(): Single<DeviceLatLng> {
        return checkAndroidLocationSettings()
            .andThen(androidCurrentLocation())
            .onErrorResumeNext { throwable ->
                when {
                    // Branch order matters: a settings failure at checkAndroidLocationSettings
                    // wraps a ResolvableApiException as LocationNotAvailableException(exception),
                    // lands in the second branch and is passed on without trying the last
                    // location, while an InterruptedException or a cause-less
                    // LocationNotAvailableException falls back to lastLocation.
                    throwable !is LocationNotAvailableException -> {
                        Timber.e(throwable, "Location current error resume last location")
                        lastLocation()
                    }
                    throwable.cause is ResolvableApiException -> {
                        Timber.e(throwable, "Location current error resume resolution")
                        Single.error(throwable)
                    }
                    else -> {
                        Timber.e(throwable, "Location current error resume last location")
                        lastLocation()
                    }
                }
            }
    }

    /**
     * Built fresh for both the settings check and the live request so the check validates exactly
     * what is then requested: balanced power priority, updates every 10 s and never faster than 5
     * s.
     */
    private fun locationRequest(): LocationRequest {
        return LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            interval = 10_000L
            fastestInterval = 5_000L
        }
    }

    private fun androidLastLocation(): Single<DeviceLatLng> {
        return Single.create { emitter ->
            LocationServices
                .getFusedLocationProviderClient(application)
                .lastLocation
                .addOnSuccessListener { location ->
                    if (location == null) {
                        Timber.e("Location == null")
                        // A null result means the provider holds no cached fix; this error is not
                        // caught again when lastLocation is used as the fallback in
                        // currentLocation.
                        emitter.onError(LocationNotAvailableException())
                    } else {
                        Timber.i("Location update success")
                        emitter.onSuccess(location.run {
                            DeviceLatLng(latitude, longitude, accuracy, altitude, bearing, speed)
                        })
                    }
                }
                .addOnCanceledListener {
                    Timber.e("Location update canceled")
                    emitter.onError(InterruptedException("Location task interrupted"))
                }
                .addOnFailureListener { exception ->
                    Timber.e(exception, "Location update failed")
                    emitter.onError(LocationNotAvailableException())
                }
        }
    }

    private fun androidCurrentLocation(): Single<DeviceLatLng> {
        return Single.create { emitter ->
            val client = LocationServices.getFusedLocationProviderClient(application)
            // The callback is also registered with setCancellable, so disposing the Single before
            // a fix arrives removes the updates; callbacks run on the main looper.
            val task = client.requestLocationUpdates(
                locationRequest(),
                object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        Timber.i("Location update location: $locationResult updates: $updates")
                        // Removing the callback on the first result makes this a one-shot request;
                        // without it updates would keep arriving every 10 s after the Single has
                        // succeeded.
                        client.removeLocationUpdates(this)
                        Timber.i("Location update success")
                        emitter.onSuccess(locationResult.lastLocation!!.run {
                            DeviceLatLng(latitude, longitude, accuracy, altitude, bearing, speed)
                        })
                        updates++
                    }

                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                        Timber.i("Location availability has changed: ${locationAvailability.isLocationAvailable}")
                    }
                }.also { callback -> emitter.setCancellable { client.removeLocationUpdates(callback) } },
                Looper.getMainLooper()
            )
            task.addOnSuccessListener {
                Timber.i("Location update task success")
            }.addOnCanceledListener {
                Timber.e("Location update task canceled")
                // InterruptedException is not a LocationNotAvailableException, so currentLocation
                // resumes with the last location.
                emitter.onError(InterruptedException("Location task interrupted"))
            }.addOnFailureListener { exception ->
                Timber.e(exception, "Location update task failed")
                // Thrown without a cause, so currentLocation treats it as non-resolvable and falls
                // back to the last location.
                emitter.onError(LocationNotAvailableException())
            }
        }
    }

    private fun checkAndroidLocationSettings(): Completable {
        return Completable.create { emitter ->
            val locationSettingsRequest = LocationSettingsRequest.Builder().run {
                addLocationRequest(locationRequest())
            }

            val settingsClient = LocationServices.getSettingsClient(application)
            val task = settingsClient.checkLocationSettings(locationSettingsRequest.build())

            task.addOnSuccessListener { locationSettingsResponse ->
                Timber.i("Location check success")
                // Completing is what lets andThen in currentLocation start the live request.
                emitter.onComplete()

            }.addOnCanceledListener {
                Timber.e("Location check canceled")
                // No cause is attached, so a canceled check leads to the last-location fallback.
                emitter.onError(LocationNotAvailableException())

            }.addOnFailureListener { exception ->
                Timber.e(exception, "Location check failure")
                // Keeping the original exception as the cause is what lets currentLocation detect
                // a ResolvableApiException and pass it on.
                emitter.onError(LocationNotAvailableException(exception))
            }
        }
    }

}
