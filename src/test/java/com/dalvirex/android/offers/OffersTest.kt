/*
 * Walks the offer flow against the runner's server. The test logs in, waits for the tour list's
 * badge to count one offer, opens the offer list and then one offer, and either views one of the
 * offer's stops or accepts it. Each screen is built from the intent that nextScreen takes from the
 * screen before it, so openOffer must go through openOffers. openOffers also fills the tours and
 * offers fields that the acceptance test reads later. Results go back down the screens by hand
 * with receiveResult, and Koin is stopped after every test.
 */
package com.dalvirex.android.offers

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.ListView
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.R
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.availablestoplist.AvailableStopListActivity
import com.dalvirex.android.presentation.ui.proposedstoplist.ProposedStopListActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.presentation.view.BadgeView
import com.dalvirex.android.stop.allowLocation
import com.dalvirex.android.stop.texts
import com.dalvirex.android.stop.waitUntilLocated
import com.dalvirex.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(CourierTestRunner::class)
class OffersTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Set by openOffers. The acceptance test reads them after the offer screen closes, to pass
     * results down and to pause and resume the tour list. Reading them before openOffers runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tours: ActivityController<TourActivity>
    private lateinit var offers: AvailableStopListActivity

    /** The tour list's badge counts the offers; a tap lists them. */
    private fun openOffers(): ListView {
        tours = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup()
        val badge = tours.get().supportActionBar!!.customView as BadgeView
        // The badge has to be shown and must count exactly 1, the single offer this test expects.
        waitUntil("the offers badge") { badge.isShown && badge.badgeNumber == 1 }
        badge.performClick()
        // The badge click starts the offer list, and nextScreen hands over the intent it started
        // so that the next activity can be built from it.
        offers = Robolectric.buildActivity(AvailableStopListActivity::class.java, nextScreen(tours.get())).setup().get()
        val list = offers.findViewById<ListView>(R.id.available_stoplist_list)
        // The adapter fills after setup, so the list is returned only once it holds its single
        // row.
        waitUntil("the offers") { list.adapter.count == 1 }
        return list
    }

    private fun openOffer(): ProposedStopListActivity {
        val list = openOffers()
        // Row 0 is the only offer, and clicking it starts that offer's stop list, which the next
        // line builds.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val offer = Robolectric.buildActivity(ProposedStopListActivity::class.java, nextScreen(offers)).setup().get()
        // The offer's stops load after setup, so this waits for a known recipient name among them.
        waitUntil("the offer's stops") { "Lea Vogel" in texts(offer.findViewById(R.id.proposed_stoplist_list)) }
        return offer
    }

    @Test
    fun badgeCountsTheOffersOnTheTourListAndOpensTheirList() {
        val list = openOffers()
        // The title carries the count: with one offer it reads "1 available stops".
        assertEquals("1 available stops", offers.supportActionBar!!.title)
        assertTrue(texts(list).startsWith("North Couriers\nSchönhauser Allee 80"))
    }

    @Test
    fun offerStopOpensReadOnly() {
        val offer = openOffer()
        val stops = offer.findViewById<ListView>(R.id.proposed_stoplist_list)
        // The first stop of the offer opens in the details screen. The job row is expected to be
        // disabled and the failed-attempt control hidden.
        stops.performItemClick(stops.getChildAt(0), 0, 0)
        val stop = Robolectric.buildActivity(StopDetailsActivity::class.java, nextScreen(offer)).setup().get()
        assertEquals("Flower Studio Iris", stop.name!!.text.toString())
        assertFalse(stop.jobContainer!!.getChildAt(0).isEnabled)
        assertFalse(stop.findViewById<View>(R.id.stop_failed_attempt).isShown)
    }

    @Test
    fun acceptingAnOfferPutsItsStopsIntoTheToursAndDropsTheBadge() {
        // The acceptance is awaited with waitUntilLocated, which feeds location fixes, so
        // permission is granted before anything opens.
        allowLocation()
        val offer = openOffer()
        // The device's clock shows today (Robolectric's starts in 1970), and today mode shows today's offer: no warning.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        offer.findViewById<View>(R.id.proposed_stoplist_done_button).performClick()
        assertFalse(ShadowToast.showedToast(offer.getString(R.string.today_mode_warning)))
        // This passes once the offer screen is finishing and the server has recorded an
        // on_offer_acceptance status. A fix is simulated on every poll.
        waitUntilLocated("the acceptance") {
            offer.isFinishing && CourierTestRunner.server.statuses.any { it["event"] == "on_offer_acceptance" }
        }
        // Each screen hands its result to the one below it.
        shadowOf(offers).receiveResult(offer.intent, shadowOf(offer).resultCode, shadowOf(offer).resultIntent)
        assertTrue(offers.isFinishing)
        shadowOf(tours.get()).receiveResult(offers.intent, shadowOf(offers).resultCode, shadowOf(offers).resultIntent)
        val badge = tours.get().supportActionBar!!.customView as BadgeView
        // With the results passed down to the tour list, its badge is hidden.
        assertFalse(badge.isShown)
        // The tour list is paused and resumed, and the test then waits until today's tour lists
        // the accepted stops as 0/5.
        tours.pause().resume()
        val list = tours.get().findViewById<View>(R.id.tourRecyclerView)
        waitUntil("the offer's two stops in today's tour") { "Tour N-101\n08:00 - 11:00\nWorking time: 3h\n12.50 km\n0/5 stops" in texts(list) }
        // The offer's RESULT_OK is checked last, after its result has already been passed down the
        // screens.
        assertEquals(Activity.RESULT_OK, shadowOf(offer).resultCode)
    }
}
