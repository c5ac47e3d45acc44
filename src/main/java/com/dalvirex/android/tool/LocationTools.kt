/*
 * Reports whether the GPS or network location provider is switched on, by asking the system
 * LocationManager about the named provider on every call.
 */
package com.dalvirex.android.tool

import android.content.Context
import android.location.LocationManager

object LocationTools {

    fun isGpsEnabled(context: Context) = isProviderEnabled(context, LocationManager.GPS_PROVIDER)

    fun isNetworkEnabled(context: Context) = isProviderEnabled(context, LocationManager.NETWORK_PROVIDER)

    private fun isProviderEnabled(context: Context, provider: String): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(provider)
    }
}
