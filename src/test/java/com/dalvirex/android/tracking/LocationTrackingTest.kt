/*
 * Checks location tracking end to end under Robolectric against the test server, and holds two
 * helpers that DetectedActivityTest also uses. fix builds a GPS Location with a fixed longitude
 * and a boot-relative time in seconds. hostLocation grants both location permissions and turns on
 * the GPS provider, then returns the location manager's shadow so tests can simulate fixes and
 * read requests. The first test opens the tour screen after login, creates the LocationService it
 * starts and checks its foreground notification. It then feeds six fixes ten seconds apart,
 * expects one status, flips the battery-saving switch and logs out. The second test turns every
 * consent off and expects the service to stop.
 */
package com.dalvirex.android.tracking

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY
import android.location.LocationRequest.QUALITY_HIGH_ACCURACY
import android.view.View
import android.widget.CompoundButton
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.LocationService
import com.dalvirex.android.R
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A fix of the GPS provider on the host, [seconds] after boot. */
fun fix(latitude: Double, seconds: Long = 0) = Location(GPS_PROVIDER).apply {
    this.latitude = latitude
    longitude = 13.4
    time = System.currentTimeMillis()
    // Seconds since boot are stored as nanoseconds, so 10 gives 10_000_000_000, while time is just
    // the current clock.
    elapsedRealtimeNanos = seconds * 1_000_000_000
}

/** The host's location manager with location allowed and its providers on. */
fun hostLocation() = ApplicationProvider.getApplicationContext<Application>().let { app ->
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    // The value returned is this shadow, through which the tests simulate fixes and read the
    // registered requests.
    shadowOf(app.getSystemService(LocationManager::class.java)).apply {
        setProviderEnabled(GPS_PROVIDER, true)
    }
}

@RunWith(CourierTestRunner::class)
class LocationTrackingTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tourListStartsTrackingThatPostsTheLatestFixEachMinuteUntilLogout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val locations = hostLocation()
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        // Robolectric only records the start. Building the service from that intent runs onCreate
        // and onStartCommand, and the notification from that run is read next.
        val service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("tracking_channel", notification.channelId)
        assertEquals(app.getString(R.string.tracking_enabled), shadowOf(notification).contentText)

        // A fix every ten seconds: the sixth, a minute after the first, is posted.
        for (i in 0..5L) locations.simulateLocation(fix(52.5 + i / 10_000.0, i * 10))
        waitUntil("a status") { CourierTestRunner.server.statuses.isNotEmpty() }
        val status = CourierTestRunner.server.statuses.single()
        val store = DalvirexApplication.userDataStore
        // The device id is the decimal hashCode of the stored UUID followed by the signed-in
        // email, so a negative hash keeps its minus sign.
        assertEquals((store.UUID() + "anna@courier.example").hashCode().toString(), status["device_id"])
        assertEquals(52.5005, (status["location"] as Map<*, *>)["latitude"])

        // The battery-saving switch in the drawer lowers the accuracy.
        assertEquals(QUALITY_HIGH_ACCURACY, locations.getLocationRequests(GPS_PROVIDER).single().quality)
        val drawer = tour.findViewById<NavigationView>(R.id.tourNavigationView)
        // The screen reads the providers through its own location manager.
        shadowOf(tour.getSystemService(LocationManager::class.java)).setProviderEnabled(NETWORK_PROVIDER, true)
        drawer.menu.performIdentifierAction(R.id.tourNavigationBatterySaving, 0)
        waitUntil("the new priority") {
            locations.getLocationRequests(GPS_PROVIDER).single().quality == QUALITY_BALANCED_POWER_ACCURACY
        }

        drawer.getHeaderView(0).findViewById<View>(R.id.tourNavigationLogoutButton).performClick()
        Robolectric.buildActivity(LoginActivity::class.java, nextScreen(tour)).setup()
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
    }

    @Test
    fun decliningEveryConsentStopsTracking() {
        hostLocation()
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        tour.findViewById<NavigationView>(R.id.tourNavigationView).menu
            .performIdentifierAction(R.id.tourNavigationAgreements, 0)
        val agreements = Robolectric.buildActivity(AgreementsActivity::class.java, nextScreen(tour)).setup().get()
        val switches = listOf(R.id.option1Switch, R.id.option2Switch, R.id.option3Switch).map { agreements.findViewById<CompoundButton>(it) }
        // The switches are cleared only once the first one shows as checked, so the consents given
        // at login have reached the screen first.
        waitUntil("the given consents") { switches[0].isChecked }
        switches.forEach { it.isChecked = false }
        agreements.findViewById<View>(R.id.acceptNextButton).performClick()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // No service was built in this test, so only the stop request recorded by Robolectric is
        // checked.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
