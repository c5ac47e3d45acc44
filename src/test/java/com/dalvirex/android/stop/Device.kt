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

/** Taps the shown text [text] under [root] (its last row when [last]), as a finger on its row does. */
fun tap(root: View, text: String, last: Boolean = false) {
    val rows = views(root).filter { it is TextView && it.isShown && it.text.toString() == text }
    var view: View = (if (last) rows.lastOrNull() else rows.firstOrNull()) ?: error("no $text in\n${texts(root)}")
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}

/** [root] and all views under it. */
fun views(root: View): Sequence<View> = sequence {
    yield(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
}

/** The first view under [root], itself included, that [matches]. */
fun find(root: View, matches: (View) -> Boolean): View? = views(root).firstOrNull(matches)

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
