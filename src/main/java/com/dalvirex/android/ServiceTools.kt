/*
 * Checks whether a service class is running and stops the location service only in that case;
 * failures are swallowed and, when a Firebase app exists, reported to Crashlytics.
 */
package com.dalvirex.android

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE leaves the count uncapped; services match by fully qualified class name.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

fun stopLocationService(context: Context) {
    try {
        if (isMyServiceRunning(context, LocationService::class.java)) {
            context.stopService(Intent(context, LocationService::class.java))
        }
    } catch (e: Exception) {
        if (FirebaseApp.getApps(context).isNotEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
