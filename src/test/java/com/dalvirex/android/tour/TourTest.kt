/*
 * Robolectric tests of the tour list screen against the test runner's fake server: loading and
 * reloading today's tours, the saved list shown while offline, the today mode switch, and the
 * drawer's vehicle, language, battery saving, avatar and navigation entries. Helpers log in, wait
 * for the first list, scroll to rows and run drawer items by id, and most tests then check the
 * stored user data, the local database or the server's record of the courier. Tests that stop the
 * server restart it at their end, and Koin is stopped after each test.
 */
package com.dalvirex.android.tour

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.LocationService
import com.dalvirex.android.R
import com.dalvirex.android.RemoteConfig
import com.dalvirex.android.homeaddress.HomeAddressActivity
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.adapter.survey.WebViewSurveyActivity
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.courierperformance.CourierPerformanceActivity
import com.dalvirex.android.presentation.ui.deeplink.DeepLinkActivity
import com.dalvirex.android.presentation.ui.dialog.AccuracySettingsDialogFragment
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stoplist.StopListActivity
import com.dalvirex.android.presentation.ui.support.SupportActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.presentation.view.BadgeView
import com.dalvirex.android.stop.next
import com.dalvirex.android.stop.pickServiceTime
import com.dalvirex.android.waitUntil
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs on the default screen, unlike the stop tests.
 */
@RunWith(CourierTestRunner::class)
class TourTest {

    /**
     * Read through a getter on each use.
     */
    private val store get() = DalvirexApplication.userDataStore

    @After
    fun tearDown() {
        // Stops the Koin graph the application started, so the next test can start its own.
        stopKoin()
    }

    /** Logs in and opens the tour list that the login screen starts, once its first list has arrived. */
    private fun openTours(email: String = "anna@courier.example", password: String = "anna1234") =
        Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn(email, password))).setup().also(::shown)

    /**
     * Done when the adapter holds rows or the empty message is shown, so callers go on once the
     * first load has ended either way.
     */
    private fun shown(tours: ActivityController<TourActivity>) = waitUntil("the tour list") {
        list(tours.get()).adapter!!.itemCount > 0 || tours.get().findViewById<View>(R.id.tv_tour_is_empty).isShown
    }

    private fun list(tours: TourActivity) = tours.findViewById<RecyclerView>(R.id.tourRecyclerView)

    /** The row at the position, once the list has scrolled to it in a frame. */
    private fun row(tours: TourActivity, position: Int): View {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls to the position and the main looper runs for a second to bind it first.
        list(tours).scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return list(tours).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Runs the menu item's action by id as a tap would, without opening the drawer.
     */
    private fun drawer(tours: TourActivity, item: Int) =
        tours.findViewById<NavigationView>(R.id.tourNavigationView).menu.performIdentifierAction(item, 0)

    private fun latestDialog() = ShadowDialog.getLatestDialog()

    /**
     * The courier's auth record on the server, where vehicle and avatar changes land.
     */
    private fun auth(email: String) = CourierTestRunner.server.courier(email)!!["auth"] as Map<*, *>

    @Test
    fun todaysToursAreListedInGroupsReloadedAndShownFromTheSavedListWhenOffline() {
        val tours = openTours().get()
        // Four rows: the tour's header and its three stops.
        waitUntil("today's tour with its stops") { list(tours).adapter!!.itemCount == 4 }
        assertEquals("Tour N-101", row(tours, 0).findViewById<TextView>(R.id.tourHeaderTitle).text)
        // Tapping the header collapses the tour to its header row.
        row(tours, 0).performClick()
        assertEquals(1, list(tours).adapter!!.itemCount)
        shadowOf(tours).clickMenuItem(R.id.action_refresh)
        // A refresh reloads the tour and shows it expanded again.
        waitUntil("the reloaded tour, expanded") { list(tours).adapter!!.itemCount == 4 }
        // The repository keeps the one tour that was loaded.
        assertEquals(listOf("Tour N-101"), DalvirexApplication.stopListRepository.getTours().map { it.name })

        CourierTestRunner.server.stop()
        // Built without a login intent while the server is down, so its rows can only come from
        // the saved list.
        val offline = Robolectric.buildActivity(TourActivity::class.java).setup().also(::shown).get()
        assertEquals(4, list(offline).adapter!!.itemCount)
        // The runner's server is restarted for the tests that follow.
        CourierTestRunner.restartServer()
    }

    @Test
    fun todayModeIsStoredAndItsSwitchReloadsAllTours() {
        // This courier has no tour today, so the list starts with the today-mode empty message.
        val tours = openTours("cleo@courier.example", "cleo1234").get()
        val empty = tours.findViewById<TextView>(R.id.tv_tour_is_empty)
        assertEquals(tours.getString(R.string.tour_empty_list_today_message), empty.text)
        // The drawer item switches today mode off and reloads all tours.
        drawer(tours, R.id.tourNavigationTodayMode)
        assertFalse(store.todayMode())
        // All tours include a placeholder tour of another day, a single row with its own header
        // layout.
        waitUntil("the placeholder tour of another day") { list(tours).adapter!!.itemCount == 1 }
        assertFalse(empty.isShown)
        assertEquals("Tour W-301", row(tours, 0).findViewById<TextView>(R.id.tourPlaceholderHeaderTitle).text)
    }

    @Test
    fun vehicleChoiceGoesToTheServerAndIsQueuedOffline() {
        val tours = openTours().get()
        val vehicles = DalvirexApplication.database.vehicleDao()
        // Reads the vehicles on the IO scheduler and blocks for them; single fails unless exactly
        // one vehicle is active.
        val active = { vehicles.getAll().subscribeOn(Schedulers.io()).blockingGet().single { it.active }.identifier }
        drawer(tours, R.id.tourNavigationVehicle)
        // Item 1 of the vehicle dialog is the cargo bike.
        shadowOf(latestDialog() as android.app.AlertDialog).clickOnItem(1)
        // The server's courier record must list the cargo bike as active before the local database
        // is checked.
        waitUntil("the cargo bike on the server") {
            (auth("anna@courier.example")["available_vehicle_types"] as List<*>)
                .any { it as Map<*, *>; it["identifier"] == "cargobike" && it["active"] == true }
        }
        waitUntil("the cargo bike in the database") { active() == "cargobike" }

        // Offline the choice is kept and its request queued; the car is the seed's, so a later replay changes nothing.
        CourierTestRunner.server.stop()
        drawer(tours, R.id.tourNavigationVehicle)
        // Item 0 is the car.
        shadowOf(latestDialog() as android.app.AlertDialog).clickOnItem(0)
        // The local choice is made even while the server is down.
        waitUntil("the car in the database while offline") { active() == "car" }
        val queued = DalvirexApplication.database.requestDao().getAllByTimestampAsc("anna@courier.example")
        // The failed update is kept in the request queue as a PUT to the courier endpoint.
        assertTrue(queued.subscribeOn(Schedulers.io()).blockingGet().any { it.method == "PUT" && it.url!!.contains("/courier") })
        CourierTestRunner.restartServer()
    }

    @Test
    fun languageChoiceIsStoredAndRestartsTheScreenInIt() {
        val tours = openTours()
        drawer(tours.get(), R.id.tourNavigationLanguageChange)
        val languages = (latestDialog() as AlertDialog).listView
        // Item 1 of the language list is German, stored as its code.
        languages.performItemClick(languages, 1, 1)
        assertEquals("de", store.language())
        // The screen is recreated in the new locale, so tours.get() is read again inside the wait.
        waitUntil("the screen in German") { tours.get().resources.configuration.locales[0].language == "de" }
        val drawerItem = tours.get().findViewById<NavigationView>(R.id.tourNavigationView).menu.findItem(R.id.tourNavigationLanguageChange)
        // The drawer's own labels are in German after the restart.
        assertEquals("Sprache", drawerItem.title.toString())
    }

    @Test
    fun batterySavingIsStoredAndReachesTheLocationServiceUnlessItsProviderIsOff() {
        val app = RuntimeEnvironment.getApplication()
        // With both location permissions granted, opening the tour list starts the location
        // service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val tours = openTours().get()
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The service is created so its battery saving receiver exists for the broadcast check.
        Robolectric.buildService(LocationService::class.java).create()

        val locations = shadowOf(tours.getSystemService(LocationManager::class.java))
        // With the network provider off, the battery saving item shows the accuracy settings
        // dialog instead of saving.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        drawer(tours, R.id.tourNavigationBatterySaving)
        // Idling lets the dialog fragment's transaction run before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tours.supportFragmentManager.findFragmentByTag(AccuracySettingsDialogFragment.TAG) != null)
        // Nothing is stored while the provider is off.
        assertFalse(store.batterySaving())

        // With the provider on, the same item stores battery saving and broadcasts it.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        drawer(tours, R.id.tourNavigationBatterySaving)
        assertTrue(store.batterySaving())
        val sent = shadowOf(app).broadcastIntents.last()
        assertTrue(sent.getBooleanExtra(LocationService.EXTRA_BATTERY_SAVING, false))
        // The broadcast carries the flag and is received by the location service's receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(sent).any { it is LocationService.BatterySavingBroadcastReceiver })
    }

    @Test
    fun removingTheAvatarClearsItOnTheServer() {
        val tours = openTours("cleo@courier.example", "cleo1234").get()
        // A long press on the avatar asks before removing it.
        tours.findViewById<View>(R.id.tourNavigationAvatarPicture).performLongClick()
        (latestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitUntil("the avatar removed") { store.avatar().isNullOrEmpty() }
        // The server keeps an empty picture URL, not a missing one.
        assertEquals("", auth("cleo@courier.example")["profile_picture_url"])
    }

    @Test
    fun drawerEntriesOpenTheirScreensAsTheBrandAllows() {
        val tours = openTours().get()
        // Runs a drawer item and returns the class of the screen it started.
        val opened = { item: Int -> drawer(tours, item); nextScreen(tours).component!!.className }
        assertEquals(CourierPerformanceActivity::class.java.name, opened(R.id.tourNavigationCourierPerformance))
        assertEquals(HomeAddressActivity::class.java.name, opened(R.id.tourNavigationHomeAddress))
        assertEquals(AgreementsActivity::class.java.name, opened(R.id.tourNavigationAgreements))
        // Support and logout are views in the drawer, not menu items, so they are clicked
        // directly.
        tours.findViewById<View>(R.id.tourNavigationSupport).performClick()
        assertEquals(SupportActivity::class.java.name, nextScreen(tours).component!!.className)
        tours.findViewById<View>(R.id.tourNavigationLogoutButton).performClick()
        val login = nextScreen(tours)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logout starts login with the logout extra and finishes the tour list.
        assertTrue(login.getBooleanExtra("logout", false) && tours.isFinishing)

        // A Just Go courier, logged in by the deep link, has no today mode, home address or agreements entries.
        val link = "https://justgo.courier-host.example/mobile_app_tutorial?email=anna@courier.example&password=anna1234"
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The deep link logs the courier in and starts the tour list for that brand.
        val justGo = Robolectric.buildActivity(TourActivity::class.java, nextScreen(deepLink.setup().get())).setup().get()
        val menu = justGo.findViewById<NavigationView>(R.id.tourNavigationView).menu
        val gated = listOf(R.id.tourNavigationTodayMode, R.id.tourNavigationHomeAddress, R.id.tourNavigationAgreements)
        // Waits until all three gated items are hidden.
        waitUntil("the Just Go drawer") { gated.none { menu.findItem(it).isVisible } }
    }

    @Test
    fun navigationIntentsAreBuiltFromTheStops() {
        val tours = openTours().get()
        // The rows are needed before the map button on the header can be pressed.
        waitUntil("today's tour") { list(tours).adapter!!.itemCount == 4 }
        val app = RuntimeEnvironment.getApplication()
        val browser = ComponentName("org.example.browser", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        val opened = { nextScreen(tours).data.toString() }

        shadowOf(tours).clickMenuItem(R.id.action_navigation)
        // The toolbar's navigation uses the current stop: its coordinates with six decimals, and
        // its name and address joined by plus signs.
        assertEquals("geo:52.529000,13.401000?q=Bakery+Lindner+Torstraße+12+10119+Berlin&mode=d", opened())
        row(tours, 0).findViewById<View>(R.id.tourHeaderMapButton).performClick()
        // The header's map button builds a route: the last stop's coordinates as destination and
        // the others as waypoints, each followed by a bar, so 52.529,13.401 and 52.538,13.409 lead
        // to 52.539,13.406.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=52.539,13.406&travelmode=driving" +
            "&waypoints=52.529,13.401|52.538,13.409|", opened())
        // Without a maps app the geo: intent finds no activity and the browser gets the maps URL.
        shadowOf(app).checkActivities(true)
        shadowOf(tours).clickMenuItem(R.id.action_navigation)
        // The fallback URL keeps the stop's name and address with spaces.
        assertEquals("http://maps.google.com/maps?q=loc:52.529000,13.401000+Bakery Lindner Torstraße 12 10119 Berlin", opened())

        // The second stop isn't the current one: its details ask first.
        row(tours, 2).findViewById<View>(R.id.itemLayout).performClick()
        // The details screen the row tap started is built from that intent.
        val details = Robolectric.buildActivity(StopDetailsActivity::class.java, nextScreen(tours)).setup().get()
        shadowOf(details).clickMenuItem(R.id.action_navigation)
        // Idling lets the confirm dialog show.
        shadowOf(Looper.getMainLooper()).idle()
        (latestDialog() as android.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        // After confirming, the URL is built from this stop, not from the current one.
        assertEquals("http://maps.google.com/maps?q=loc:52.538000,13.409000+Café Morgen Kastanienallee 7 10435 Berlin", opened())
    }

    @Test
    @RemoteConfig("show_survey=true")
    fun reviewPromptThenSurveyPromptAsTheirStoredFlagsSay() {
        // The app fetches the server's Remote Config from its start.
        waitUntil("the remote survey flag", 30_000) { FirebaseRemoteConfig.getInstance().getBoolean("show_survey") }
        // A finished stop of a one-stop tour asked for a review.
        store.requestReview(true)
        // The review flag is set before the tour list opens.
        val tours = openTours()
        // Each prompt shows on a later return to the list, 2 s after it.
        val prompt = { id: Int ->
            tours.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            tours.get().findViewById<View>(id).also { assertTrue(it.isShown) }
        }
        // Accepting the review prompt shows a dialog and clears the stored flag.
        prompt(R.id.request_review_dialog).findViewById<View>(R.id.tv_review_show).performClick()
        assertTrue(latestDialog().isShowing)
        assertFalse(store.requestReview())

        // Days later another finished stop asked for the survey.
        store.requestSurvey(true)
        prompt(R.id.request_survey_dialog).findViewById<View>(R.id.tv_survey_show).performClick()
        // The survey screen loads the English survey URL from the server's remote config.
        val survey = Robolectric.buildActivity(WebViewSurveyActivity::class.java, nextScreen(tours.get())).setup().get()
        assertEquals(CourierTestRunner.server.remoteConfig["survey_url_en"],
            shadowOf(survey.findViewById<WebView>(R.id.ww_survey_container)).lastLoadedUrl)
    }

    @Test
    fun toursCallAnswering422OpensTheOldStopList() {
        // This courier logs in to the agreements screen first.
        val agreements = Robolectric.buildActivity(AgreementsActivity::class.java,
            nextScreen(logIn("ben@courier.example", "ben12345"))).setup().get()
        // Accepting all agreements leads to the tour list.
        agreements.findViewById<View>(R.id.acceptAllButton).performClick()
        val tours = Robolectric.buildActivity(TourActivity::class.java, nextScreen(agreements)).setup().get()
        // Its tours call is answered with 422, so the tour list starts the old stop list.
        val stopList = Robolectric.buildActivity(StopListActivity::class.java, nextScreen(tours)).setup().get()
        val stops = stopList.findViewById<ListView>(R.id.stoplist_list)
        waitUntil("the stops and the offer badge") {
            // Two stops are listed and the offer badge shows one.
            stops.adapter.count == 2 && (stopList.supportActionBar!!.customView as BadgeView).badgeNumber == 1
        }
        // Its menu shows the courier and keeps the today mode switch.
        assertEquals("ben@courier.example", stopList.findViewById<TextView>(R.id.menuItemUserEmail).text.toString())
        val todayMode = store.todayMode()
        stopList.findViewById<View>(R.id.menuItemTodayMode).performClick()
        // The menu item flips the stored today mode, whatever it was.
        assertEquals(!todayMode, store.todayMode())
        // The first stop is opened from the old list.
        stops.performItemClick(stops, 0, 0)
        // The stop opens from the old list and is finished as from the tour list.
        val stop = Robolectric.buildActivity(StopDetailsActivity::class.java, nextScreen(stopList)).setup().get()
        // The stop stays open after it is built.
        assertFalse(stop.isFinishing)
        stop.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
        stop.findViewById<View>(R.id.stop_done_button).performClick()
        // Entry 1 on the wheel, then Next sends the finished stop.
        pickServiceTime(stop, 1)
        next(stop).performClick()
        // The server marks the old list's stop done.
        waitUntil("the finished stop") { CourierTestRunner.server.stopState("s201-stop-1")!!["done"] == true }
    }
}
