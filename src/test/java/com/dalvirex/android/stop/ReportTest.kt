/*
 * Robolectric tests that drive a stop's failed-attempt flow against the test runner's fake server,
 * using the package's flow helpers to open the tour list, choose reasons and jobs, take a photo,
 * set the service time and sign. Each flow test then reads back what the server received (the
 * single delivery event, the issue-reporting status and the state of jobs in the courier's seeded
 * tours) rather than trusting the screen. The tests cover a failed pickup, a retry that needs a
 * time from a dialog, and a refused delivery that creates a return stop which is then finished.
 * One plain unit test checks that copying a job for a return leaves the original address's
 * requirements alone.
 */
package com.dalvirex.android.stop

import android.Manifest.permission.CAMERA
import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.widget.TimePicker
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.R
import com.dalvirex.android.model.Address
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Requirement
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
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
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * The h2000dp qualifier gives a tall screen, so more of each flow page is laid out at once for the
 * helpers that look for shown views.
 */
@RunWith(CourierTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReportTest {

    /**
     * Runs after every test, pass or fail, so the next test's application can start its own Koin
     * graph instead of meeting one that is already started.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * A getter, not a stored value, so each read follows the runner's current server.
     */
    private val server get() = CourierTestRunner.server

    /**
     * The server keeps courier data as nested maps, hence the unchecked casts.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverJob(uuid: String) = (server.courier("anna@courier.example")!!["tours"] as List<Map<String, Any?>>)
        .flatMap { it["stops"] as List<Map<String, Any?>> }.flatMap { it["jobs"] as List<Map<String, Any?>> }
        .first { it["uuid"] == uuid }

    @Test
    fun failedPickupTakesReasonJobPhotoServiceTimeDelayAndSignature() {
        // Location is allowed before the flow starts.
        allowLocation()
        // Camera permission is granted up front, so the photo page's Add photo button goes
        // straight to the camera screen.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(CAMERA)
        val tours = openTours()
        val stop = openStop(tours.get(), "Bakery Lindner")
        // The failed-attempt button starts the report flow, whose first page lists the reasons.
        stop.findViewById<View>(R.id.stop_failed_attempt).performClick()
        waitUntil("the reasons") { "Package was not ready" in texts(stop.findViewById(R.id.nav_host_stop_details)) }
        // Next stays disabled until a reason is chosen.
        assertFalse(next(stop).isEnabled)
        choose(stop, "Package was not ready")
        next(stop).performClick()
        // The second page lists the stop's jobs by their recipients.
        waitUntil("the jobs") { "Jonas Weber" in texts(stop.findViewById(R.id.nav_host_stop_details)) }
        // Next is disabled again until a job is picked.
        assertFalse(next(stop).isEnabled)
        choose(stop, "Café Morgen")
        next(stop).performClick()
        takePhoto(stop)
        delayForTrafficAndSign(stop)
        // Waits until the server has seen the issue-reporting status before reading the event it
        // stored.
        waitUntilLocated("the report") { server.statuses.any { it["event"] == "on_issue_reporting" } }
        // single() also asserts that exactly one delivery event was sent.
        val event = server.deliveryEvents.single()
        // The helper turned the wheel to entry 3, which arrives as a service time of 15; only the
        // one chosen job is listed, and the traffic reason arrives in lowercase.
        assertEquals(listOf("package_was_not_ready", listOf("n1001-p"), 15, "traffic"),
            listOf(event["type"], event["job_uuids"], event["service_time"], event["additional_service_time_reason"]))
        // One data URI, for the one photo taken.
        assertEquals(1, ((event["photo_proof"] as Map<*, *>)["data_uris"] as List<*>).size)
        // The signature carries the stop's name.
        assertEquals("Bakery Lindner", (event["signature"] as Map<*, *>)["name"])
        assertEquals("failure", serverJob("n1001-p")["state"])
        // The stop still has the other pickup, so the tour list opens it again.
        tours.pause().resume()
        // The tour list's next started screen is the same stop's details.
        assertEquals("n101-stop-1", nextScreen(tours.get()).getStringExtra(StopDetailsActivity.EXTRA_STOP_UUID))
    }

    @Test
    fun failedAttemptWithARetryAsksForTheNextAttemptsTimeBeforeItIsSent() {
        // Same setup as the first test: location allowed and camera granted before the tour list
        // opens.
        allowLocation()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(CAMERA)
        val tours = openTours()
        // Finishing the pickup first makes the delivery stop the current one.
        pickUpAtTheBakery(tours)
        val stop = openStop(tours.get(), "Café Morgen")
        stop.findViewById<View>(R.id.stop_failed_attempt).performClick()
        choose(stop, "Recipient not at home")
        next(stop).performClick()
        takePhoto(stop)
        // Entry 1 on the wheel, unlike the traffic helper's entry 3.
        pickServiceTime(stop, 1)
        // Each call taps Next and waits until the latest dialog is showing and holds a TimePicker,
        // then returns it; the lambda is called twice.
        val picker = {
            next(stop).performClick()
            // The photos are converted off the main thread before the picker shows.
            waitUntil("the time picker") { ShadowDialog.getLatestDialog()?.let { it.isShowing && find(it.window!!.decorView) { view -> view is TimePicker } != null } == true }
            ShadowDialog.getLatestDialog() as AlertDialog
        }
        // Cancelling the picker sends nothing; the flow's last page asks again.
        picker().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Neither a delivery event nor a closed stop may follow the cancel.
        assertTrue(server.deliveryEvents.isEmpty() && !stop.isFinishing)
        val time = picker()
        (find(time.window!!.decorView) { it is TimePicker } as TimePicker).apply { hour = 17; minute = 30 }
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntilLocated("the report") { server.statuses.any { it["event"] == "on_issue_reporting" } }
        // The event's retry time carries an offset, so it is compared after converting back into
        // the device's zone: today at 17:30 local time.
        val retryAt = OffsetDateTime.parse(server.deliveryEvents.single()["retry_at"] as String)
        assertEquals(LocalDate.now().atTime(17, 30), retryAt.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime())
        // The delivered job's last event on the server holds the same retry time string.
        assertEquals(server.deliveryEvents.single()["retry_at"], (serverJob("n1001-d")["events"] as List<*>).map { (it as Map<*, *>)["retry_at"] }.last())
    }

    @Test
    fun failedDeliverySendsThePackagesBackToThePickupAsAReturnStop() {
        // No camera permission is granted here, and this flow has no photo page.
        allowLocation()
        val tours = openTours()
        pickUpAtTheBakery(tours)
        val stop = openStop(tours.get(), "Café Morgen")
        stop.findViewById<View>(R.id.stop_failed_attempt).performClick()
        choose(stop, "Package not accepted")
        next(stop).performClick()
        pickServiceTime(stop, 1)
        next(stop).performClick()
        sign(stop)
        next(stop).performClick()
        // A refused delivery's report is followed by a dialog once the server has the status.
        waitUntilLocated("the report") { server.statuses.any { it["event"] == "on_issue_reporting" } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // texts joins the dialog's title, message and button with a newline after each.
        assertEquals("Return to pick-up\nTake the packages back to the pick-up address.\nOK\n", texts(dialog.window!!.decorView))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Only after OK does the stop close.
        waitUntil("the closed stop") { stop.isFinishing }
        tours.pause().resume()
        // The pickup's name now appears twice in the list, at the original stop and the new return
        // stop, so splitting on it gives three parts.
        waitUntil("the return stop") { texts(tours.get().findViewById(R.id.tourRecyclerView)).split("Bakery Lindner").size == 3 }
        // last = true taps the second occurrence, the return stop.
        val back = openStop(tours.get(), "Bakery Lindner", last = true)
        back.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
        back.findViewById<View>(R.id.stop_done_button).performClick()
        // The return flow asks who took the packages and how it was paid, then for a signature.
        choose(back, "Recipient")
        next(back).performClick()
        choose(back, "Cash")
        next(back).performClick()
        sign(back)
        next(back).performClick()
        // The return job's uuid is the refused job's uuid with a return suffix.
        waitUntil("the finished return stop") { serverJob("n1001-d-return")["state"] == "finished" }
        // Both packages of the returned job end as returned.
        assertEquals(listOf("returned", "returned"), (serverJob("n1001-d-return")["packages"] as List<*>).map { (it as Map<*, *>)["state"] })
    }

    @Test
    fun theReturnJobOfAnOfflineReportLeavesTheFailedJobsRequirements() {
        // The original address has one age requirement.
        val address = Address().apply { requirements = listOf(Requirement().apply { type = "age" }) }
        val job = Job().apply { type = Job.TYPE_DELIVERY; deliveryAddress = address }
        // The copy is given an empty requirement list.
        val returnJob = job.copyJob(emptyList())
        // The original address keeps its requirement after the copy.
        assertEquals(listOf("age"), address.requirements!!.map { it.type })
        assertTrue(returnJob.deliveryAddress!!.requirements!!.isEmpty())
    }
}
