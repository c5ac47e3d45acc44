// Stand-in for Play services' fused location (no Play services here): fed by Android's LocationManager GPS and network providers.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
    fun getSettingsClient(context: Context) = SettingsClient(context)
}

private fun Context.locationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

private fun LocationManager.gpsAndNetwork() =
    listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { it in allProviders }

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
    open fun onLocationAvailability(locationAvailability: LocationAvailability) {}
}

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
    override fun toString() = "LocationResult$locations"
}

class LocationAvailability(val isLocationAvailable: Boolean)

class FusedLocationProviderClient internal constructor(context: Context) {
    private val manager = context.locationManager()

    /** The newest last known location of the providers; null when there is none. */
    val lastLocation: Task<Location?>
        get() = try {
            Tasks.forResult(manager.gpsAndNetwork().mapNotNull(manager::getLastKnownLocation).maxByOrNull { it.time })
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        listeners[callback] = listener
        return try {
            // The priorities have the values of the platform's qualities.
            val platformRequest = android.location.LocationRequest.Builder(request.interval).setQuality(request.priority).build()
            val handler = Handler(looper ?: Looper.myLooper()!!)
            for (provider in manager.gpsAndNetwork()) {
                manager.requestLocationUpdates(provider, platformRequest, handler::post, listener)
            }
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            removeLocationUpdates(callback)
            Tasks.forException(e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let(manager::removeUpdates)
        return Tasks.forResult(null)
    }

    private companion object {
        /** Shared by all clients, as the callbacks are registered with one service. */
        val listeners = HashMap<LocationCallback, LocationListener>()
    }
}

class LocationSettingsRequest internal constructor(val locationRequests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()
        fun addLocationRequest(request: LocationRequest) = apply { requests += request }
        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class LocationSettingsResponse internal constructor()

class SettingsClient internal constructor(context: Context) {
    private val manager = context.locationManager()

    /** Succeeds when the GPS or network provider is on; otherwise fails, with no dialog to turn one on. */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        if (manager.gpsAndNetwork().any(manager::isProviderEnabled)) Tasks.forResult(LocationSettingsResponse())
        // 8502: the settings can't be changed from here
        else Tasks.forException(ApiException(Status(8502, "Location is off")))
}
