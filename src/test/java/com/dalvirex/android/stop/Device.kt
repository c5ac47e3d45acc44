package com.dalvirex.android.stop

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.waitUntil
import org.robolectric.Shadows.shadowOf

/** The texts that a view and its shown children show, one a line. */
fun texts(view: View): String = when {
    !view.isShown -> ""
    view is TextView -> view.text.toString() + "\n"
    view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}

/** The courier lets the app use the device's location. */
fun allowLocation() {
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(ACCESS_FINE_LOCATION)
}

/** Waits as [waitUntil] does while the device reports where it is, as the location request waits for a fix. */
fun waitUntilLocated(what: String, condition: () -> Boolean) {
    val manager = ApplicationProvider.getApplicationContext<Application>().getSystemService(LocationManager::class.java)
    val fix = Location(GPS_PROVIDER).apply { latitude = 52.53; longitude = 13.40; time = System.currentTimeMillis() }
    waitUntil(what) { shadowOf(manager).simulateLocation(fix); condition() }
}
