/*
 * Logs in as the seeded courier against the stub server, opens the tour screen, and drives the
 * screens reached from its drawer: performance ratings, home address selection through the map and
 * Places autocomplete, and support contacts. tourList chains logIn and nextScreen, so every test
 * begins with a fresh login. drawer and mapText are the shared ways to reach a screen and to read
 * a map. Results are read back from the UI and from the server's stored courier record.
 */
package com.dalvirex.android.courier

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import com.dalvirex.android.homeaddress.HomeAddressActivity
import com.dalvirex.android.homeaddress.map.MapActivity
import com.dalvirex.android.homeaddress.mapconfirmation.MapConfirmationActivity
import com.dalvirex.android.homeaddress.success.MapSuccessScreen
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.courierperformance.CourierPerformanceActivity
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.support.SupportActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.tracking.fix
import com.dalvirex.android.tracking.hostLocation
import com.dalvirex.android.waitUntil
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(CourierTestRunner::class)
class CourierScreensTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The activity is built from the intent that the login screen started, and that intent carries
     * whatever extras the login passed on.
     */
    private fun tourList() = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()

    /** Chooses the drawer item and returns the screen it opens. */
    private fun <T : Activity> TourActivity.drawer(item: Int, screen: Class<T>): T {
        // performIdentifierAction runs the menu item's handler as if the courier had tapped it.
        findViewById<NavigationView>(R.id.tourNavigationView).menu.performIdentifierAction(item, 0)
        // The caller's screen class is built from the intent that the tour screen started next.
        return Robolectric.buildActivity(screen, nextScreen(this)).setup().get()
    }

    /**
     * The map fragment's root view is cast to TextView. The assertions read marker descriptions
     * from it, for example "Marker at 52.53, 13.4".
     */
    private fun FragmentActivity.mapText(id: Int) =
        (supportFragmentManager.findFragmentById(id)!!.view as TextView).text.toString()

    @Test
    fun performanceShowsTheServersRatingsAndLogsOutOn401() {
        val performance = tourList().drawer(R.id.tourNavigationCourierPerformance, CourierPerformanceActivity::class.java)
        val list = performance.findViewById<RecyclerView>(R.id.courierPerformanceRecyclerView)
        // The ratings arrive asynchronously, so the test waits for exactly two rows, the first of
        // which is headed "This week".
        waitUntil("the ratings") { list.childCount == 2 }
        val week = list.getChildAt(0)
        assertEquals("This week", week.findViewById<TextView>(R.id.performanceHeader).text)
        assertEquals("90%", week.findViewById<TextView>(R.id.performancePickUpNumber).text)
        assertEquals("62%", week.findViewById<TextView>(R.id.performanceHitateNumber).text)

        // The restarted server holds only its seed state, so the token issued at login is unknown
        // to it. The next performance request is refused with 401, and the screen then starts
        // LoginActivity.
        CourierTestRunner.restartServer()
        // The screen is built without an intent and relies on the token stored during login.
        val again = Robolectric.buildActivity(CourierPerformanceActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextScreen(again).component!!.className)
    }

    @Test
    fun homeAddressIsChosenOnTheMapAndSaved() {
        // The location source is obtained before the screens open, because a fix is fed to it
        // while the map screen is awaited.
        val locations = hostLocation()
        val home = tourList().drawer(R.id.tourNavigationHomeAddress, HomeAddressActivity::class.java)
        // The seeded courier has no home address, so the empty-state view is expected first.
        waitUntil("no address yet") { home.findViewById<View>(R.id.homeAddressEmptyInfo).isShown }
        shadowOf(home).clickMenuItem(R.id.action_add_address)
        // The fix is simulated inside nextScreen's polling, so it is sent again on every poll
        // until the map screen has been started.
        val map = Robolectric.buildActivity(MapActivity::class.java, nextScreen(home) { locations.simulateLocation(fix(52.53)) }).setup().get()
        waitUntil("the fix on the map") { "Marker at 52.53, 13.4" in map.mapText(R.id.searchResultMap) }

        map.findViewById<View>(R.id.mapInput).performClick()
        val search = nextScreen(map)
        // The first child of the autocomplete content is expected to hold a text field and a list
        // of suggestions, and the first suggestion is chosen.
        val places = Robolectric.buildActivity(AutocompleteActivity::class.java, search).setup().get()
        (places.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).run {
            (getChildAt(0) as EditText).setText("Alexander")
            (getChildAt(1) as ListView).run { performItemClick(null, 0, 0) }
        }
        // The finished activity's result is not routed automatically, so its code and data are
        // handed to map's onActivityResult for the search intent.
        shadowOf(map).receiveResult(search, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        val confirmation = Robolectric.buildActivity(MapConfirmationActivity::class.java, nextScreen(map)).setup().get()
        // The chosen place's coordinates, 52.5219 and 13.4132, are expected on the confirmation
        // map.
        waitUntil("the place on the map") { "Marker at 52.5219, 13.4132" in confirmation.mapText(R.id.confirmationMap) }
        shadowOf(confirmation).clickMenuItem(R.id.action_confirm_home)
        assertEquals(MapSuccessScreen::class.java.name, nextScreen(confirmation).component!!.className)

        // The courier record is read from the stub server, where the saved address fields sit
        // under "auth".
        val auth = CourierTestRunner.server.courier("anna@courier.example")!!["auth"] as Map<*, *>
        assertEquals("Alexanderplatz, 10178 Berlin, Germany", auth["home_address"])
        assertEquals(52.5219, auth["home_address_lat"])
        // A new screen loads the address from the server; endsWith leaves room for text in front
        // of the address.
        Robolectric.buildActivity(HomeAddressActivity::class.java).setup().get().run {
            val line = findViewById<TextView>(R.id.homeAddressLine)
            waitUntil("the stored address") { line.isShown }
            assertTrue(line.text.endsWith("Alexanderplatz, 10178 Berlin, Germany"))
        }
    }

    @Test
    fun supportOffersTheOrganisationsAndTheTechnicalContacts() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A mail app and a dialer on the device.
        for ((component, action, scheme) in listOf(Triple(ComponentName("mail.app", "mail.app.Compose"), Intent.ACTION_SENDTO, "mailto"),
                Triple(ComponentName("dialer.app", "dialer.app.Dial"), Intent.ACTION_DIAL, "tel"))) {
            // Registers a mail activity and a dialer activity with filters for mailto and tel, so
            // the support screen's intents have an activity to resolve to.
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
        val tour = tourList()
        // The support data is fetched after the tours open, and clicking before it arrives would
        // find no contacts.
        waitUntil("the organisation's data") { DalvirexApplication.userDataStore.getSaasSupportData() != null }
        tour.findViewById<View>(R.id.tourNavigationSupport).performClick()
        val support = Robolectric.buildActivity(SupportActivity::class.java, nextScreen(tour)).setup().get()
        // Each click is followed by reading the data URI of the intent it started, in the order
        // organisation email, organisation phone, technical email.
        val opened = listOf(R.id.btn_support_email, R.id.btn_support_phone, R.id.btn_technical_support_email).map {
            support.findViewById<View>(it).performClick()
            nextScreen(support).data.toString()
        }
        assertEquals("mailto:dispatch@north.courier.example", opened[0])
        assertEquals("tel:+49 30 5550100", opened[1])
        // Only the start is compared, because the subject continues after the host text.
        assertTrue(opened[2], opened[2].startsWith("mailto:cs@support.example?subject=courier.localhost "))
    }
}
