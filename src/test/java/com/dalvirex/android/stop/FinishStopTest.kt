/*
 * Finishes stops through the paged finish flow on the stop screen and checks what the server
 * records. Each test opens the tours, selects all of a stop's packages and presses done. The pages
 * in vp_finish_flow then ask in turn for a service time, delay reason, recipient, payment, photo
 * or signature, and Next moves on only once each is given. Stop states and status events are read
 * from the runner's server. The last test shows that a stop finished offline is queued in the
 * request database and marked done locally until the network returns.
 */
package com.dalvirex.android.stop

import android.Manifest.permission.CAMERA
import android.app.Application
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import com.dalvirex.android.store.tours
import com.dalvirex.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(CourierTestRunner::class)
@Config(qualifiers = "h2000dp")
class FinishStopTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A getter, so every read goes to the runner's current server.
     */
    private val server get() = CourierTestRunner.server

    @Test
    fun pickupStopTakesServiceTimeDelayReasonAndSignature() {
        allowLocation()
        val tours = openTours()
        val stop = openStop(tours.get(), "Bakery Lindner")
        stop.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
        stop.findViewById<View>(R.id.stop_done_button).performClick()
        // Each page holds Next back until its step is given.
        pickServiceTime(stop, 0)
        assertFalse(next(stop).isEnabled)
        // The choice passed as 3 arrives at the server as service_time 15, as the proof check
        // below shows.
        pickServiceTime(stop, 3)
        next(stop).performClick()
        waitUntil("the delay reasons") { "Traffic" in texts(stop.window.decorView) }
        assertFalse(next(stop).isEnabled)
        choose(stop, "Traffic")
        next(stop).performClick()
        // The signature page prefills the signer field with the stop's name. Seeing that text in a
        // shown EditText marks the page as open.
        waitUntil("the signature page") { "Bakery Lindner" == find(stop.window.decorView) { it is EditText && it.isShown }?.let { (it as EditText).text.toString() } }
        assertFalse(next(stop).isEnabled)
        sign(stop)
        next(stop).performClick()
        // Location fixes are fed on each poll. The status is matched by both its event and the
        // stop's uuid.
        waitUntilLocated("the finished stop") { server.statuses.any { it["event"] == "on_stop_finalisation" && it["stop_uuid"] == "n101-stop-1" } }
        val sent = server.stopState("n101-stop-1")!!
        assertEquals(true, sent["done"])
        @Suppress("UNCHECKED_CAST") val proof = sent["proof"] as Map<String, Any?>
        // Checks service_time 15 from the choice of 3, the reason traffic from the Traffic choice,
        // and that a signature key is present.
        assertEquals(listOf(15, "traffic", true), listOf(proof["service_time"], proof["additional_service_time_reason"], proof.containsKey("signature")))
        assertTrue(stop.isFinishing)
        tours.pause().resume()
        // After the tour list resumes, its tour counts one of three stops done instead of none.
        waitUntil("the done stop in the tour") { "0/3 stops" !in texts(tours.get().findViewById(R.id.tourRecyclerView)) && "1/3 stops" in texts(tours.get().findViewById(R.id.tourRecyclerView)) }
    }

    @Test
    fun deliveryStopTakesRecipientPaymentAndPhoto() {
        allowLocation()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(CAMERA)
        val tours = openTours()
        pickUpAtTheBakery(tours)
        val stop = openStop(tours.get(), "Café Morgen")
        stop.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
        stop.findViewById<View>(R.id.stop_done_button).performClick()
        // The recipient must be chosen: Next stays on the recipient page until then.
        waitUntil("the recipients") { "Neighbour" in texts(stop.findViewById(R.id.nav_host_stop_details)) }
        // Next without a recipient keeps the pager on page 0.
        next(stop).performClick()
        assertEquals(0, stop.findViewById<ViewPager>(R.id.vp_finish_flow).currentItem)
        choose(stop, "Neighbour")
        waitUntil("the name field") { find(stop.window.decorView) { it.id == R.id.tie_recipient_value && it.isShown } != null }
        (find(stop.window.decorView) { it.id == R.id.tie_recipient_value && it.isShown } as EditText).setText("Eva Stein")
        next(stop).performClick()
        choose(stop, "Card")
        next(stop).performClick()
        takePhoto(stop)
        pickServiceTime(stop, 1)
        next(stop).performClick()
        sign(stop)
        next(stop).performClick()
        waitUntil("the finished stop") { server.stopState("n101-stop-2")!!["done"] == true }
        @Suppress("UNCHECKED_CAST") val proof = server.stopState("n101-stop-2")!!["proof"] as Map<String, Any?>
        val payment = ((proof["jobs"] as List<*>)[0] as Map<*, *>)["collect_on_delivery"] as Map<*, *>
        // One data URI comes from the single photo, and the card method from the Card choice. The
        // recipient's name travels in the signature.
        assertEquals(listOf("neighbour", "Eva Stein", 1, "card"), listOf(proof["delivered_to"], (proof["signature"] as Map<*, *>)["name"],
            ((proof["photo_proof"] as Map<*, *>)["data_uris"] as List<*>).size, payment["method"]))
    }

    @Test
    fun finishingOfflineIsStoredAndSentOnceOnline() {
        allowLocation()
        val tours = openTours()
        val network = shadowOf(tours.get().getSystemService(ConnectivityManager::class.java))
        val online = tours.get().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // From here on the device is offline, so the finish is stored instead of sent.
        network.setActiveNetworkInfo(null)
        val stop = finishPickup(tours.get())
        waitUntil("the stored stop") { stop.isFinishing }
        val stored = DalvirexApplication.database.requestDao().getAllByTimestampAsc("anna@courier.example").blockingGet()
        assertTrue(stored.any { it.url.endsWith("/stops/n101-stop-1") })
        // Locally the first stop of the first tour is already done, while the server still holds
        // done false.
        assertTrue(stop.model.tourListLocalRepo.tours[0].stops[0].isDone)
        assertEquals(false, server.stopState("n101-stop-1")!!["done"])
        network.setActiveNetworkInfo(online)
        // With the network back, the tour list is paused and resumed, and the test waits for the
        // server to show the stop as done.
        tours.pause().resume()
        waitUntil("the sent stop") { server.stopState("n101-stop-1")!!["done"] == true }
    }
}
