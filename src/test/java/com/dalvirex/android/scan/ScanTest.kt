/*
 * Exercises barcode scanning from a stop screen on a tall h2000dp screen. It covers the package
 * scan that marks pickups and deliveries, the identifier scan that accepts only codes fitting a
 * job's pattern, and the job details screen with its call action. Codes are injected straight into
 * the ZBarScannerView found in the activity's views. later advances the main looper so that the
 * countdowns a scan starts can run out. Each scan screen's result is passed back to its stop with
 * receiveResult, and then the stop's job rows and done button are checked.
 */
package com.dalvirex.android.scan

import android.Manifest.permission.CAMERA
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.R
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.IdentifierScanActivity
import com.dalvirex.android.presentation.ui.JobDetailsActivity
import com.dalvirex.android.presentation.ui.PackageScanActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.stop.allowLocation
import com.dalvirex.android.stop.find
import com.dalvirex.android.stop.openStop
import com.dalvirex.android.stop.openTours
import com.dalvirex.android.stop.pickUpAtTheBakery
import com.dalvirex.android.stop.texts
import com.dalvirex.android.waitUntil
import com.google.android.material.navigation.NavigationView
import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(CourierTestRunner::class)
@Config(qualifiers = "h2000dp")
class ScanTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Lets [ms] pass on the main thread, where the scan countdowns run. */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Searches the whole window. If no scanner is there, casting null to the non-null type throws.
     */
    private fun scanner(screen: android.app.Activity) = find(screen.window.decorView) { it is ZBarScannerView } as ZBarScannerView

    /** Opens the package scan from the stop's scan action; the camera is allowed when the app asks. */
    private fun openPackageScan(stop: StopDetailsActivity): Pair<Intent, ActivityController<PackageScanActivity>> {
        shadowOf(stop).clickMenuItem(R.id.action_scan)
        // The scan action first asks for CAMERA. The test grants it in the shadow and then hands
        // the grant to the stop itself, which then starts the scan screen.
        val asked = shadowOf(stop).lastRequestedPermission
        assertEquals(listOf(CAMERA), asked.requestedPermissions.toList())
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(CAMERA)
        stop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        val intent = nextScreen(stop)
        // The intent is returned too, because receiveResult needs the request that a result
        // answers.
        return intent to Robolectric.buildActivity(PackageScanActivity::class.java, intent).setup()
    }

    @Test
    fun packageScanMarksThePickupsAndNamesTheTourOfAForeignCode() {
        val stop = openStop(openTours().get(), "Bakery Lindner")
        val (intent, opened) = openPackageScan(stop)
        val scan = opened.get()
        scanner(scan).scan("4006381333931")
        // 100 ms is enough for the first count, 1 of 2, to show.
        later(100)
        assertTrue(texts(scan.window.decorView).startsWith("1 of 2 packages scanned, stop 1 of 2\nCafé Morgen\n"))
        // Time is let pass between scans so that the countdown started by the previous scan runs
        // out before the next code arrives.
        later(600)
        // A code of no job here: the server's tour plan says which tour has it.
        scanner(scan).scan("4006381333962")
        waitUntil("the other tour") { "Tour #2" in texts(scan.window.decorView) }
        // The longer 2100 ms wait lets the other-tour notice finish before scanning goes on.
        later(2100)
        // An order-style code counts like a barcode. The three accepted codes here make up the 2/2
        // and 1/1 checked below.
        scanner(scan).scan("N-1001-2")
        later(600)
        scanner(scan).scan("4006381333955")
        // After the last package, the screen closes itself once the 2200 ms have passed.
        later(2200)
        assertTrue(scan.isFinishing)
        shadowOf(stop).receiveResult(intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        val shown = texts(stop.jobContainer!!)
        assertTrue(shown, "Pick-up 1\n2/2\n" in shown && "Pick-up 2\n1/1\n" in shown)
        assertTrue(stop.findViewById<View>(R.id.stop_done_button).isShown)
    }

    @Test
    fun packageScanMarksTheDeliveries() {
        allowLocation()
        val tours = openTours()
        // The bakery pickup is finished first, so that Café Morgen's delivery packages are on
        // board.
        pickUpAtTheBakery(tours)
        val stop = openStop(tours.get(), "Café Morgen")
        val (intent, opened) = openPackageScan(stop)
        scanner(opened.get()).scan("N-1001-1")
        later(600)
        // Turning the device keeps what was scanned.
        val scan = opened.recreate().get()
        scanner(scan).scan("4006381333948")
        // Both delivery packages are scanned now, so the screen closes and its result covers both,
        // giving Delivery 1 at 2/2.
        later(2200)
        shadowOf(stop).receiveResult(intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertTrue("Delivery 1\n2/2\n" in texts(stop.jobContainer!!))
        assertTrue(stop.findViewById<View>(R.id.stop_done_button).isShown)
    }

    @Test
    fun identifierScanTakesOnlyCodesOfTheJobsPattern() {
        // Granted up front, so the job's scan button opens the scanner without asking for
        // permission.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(CAMERA)
        val tours = openTours()
        // Tomorrow's stops show with today mode off.
        waitUntil("today's stops") { "Bakery Lindner" in texts(tours.get().findViewById(R.id.tourRecyclerView)) }
        // Toggling today mode in the drawer turns it off, so tomorrow's Print Shop Kranz can be
        // opened.
        tours.get().findViewById<NavigationView>(R.id.tourNavigationView).menu.performIdentifierAction(R.id.tourNavigationTodayMode, 0)
        val stop = openStop(tours.get(), "Print Shop Kranz")
        find(stop.jobContainer!!) { it.id == R.id.package_scan_button_scan }!!.performClick()
        val intent = nextScreen(stop)
        val ids = Robolectric.buildActivity(IdentifierScanActivity::class.java, intent).setup().get()
        // ABC-1 does not fit the job's pattern, so a refusal dialog shows and nothing is kept.
        scanner(ids).scan("ABC-1")
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Cannot use ABC-1\nThis code is not valid here.\nOK\n", texts(refused.window!!.decorView))
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A typed code goes through the same check. This one is accepted and returned in the
        // scanned_3rdparty_id list.
        ids.findViewById<EditText>(R.id.scan_id_input).setText("4006381333962")
        ids.findViewById<View>(R.id.scan_id_save).performClick()
        later(2200)
        assertEquals(listOf("4006381333962"), shadowOf(ids).resultIntent.getStringArrayListExtra("scanned_3rdparty_id"))
        shadowOf(stop).receiveResult(intent, shadowOf(ids).resultCode, shadowOf(ids).resultIntent)
        assertTrue(texts(stop.jobContainer!!).startsWith("Pick-up 1\n1/1\n"))
        assertTrue(stop.findViewById<View>(R.id.stop_done_button).isShown)
    }

    @Test
    fun jobDetailsShowSenderAndRecipientAndCallTheRecipient() {
        val stop = openStop(openTours().get(), "Bakery Lindner")
        // Tapping the first job's address opens its details, showing both the pickup and the
        // delivery side.
        stop.jobContainer!!.getChildAt(0).findViewById<View>(R.id.job_address).performClick()
        val job = Robolectric.buildActivity(JobDetailsActivity::class.java, nextScreen(stop)).setup().get()
        val shown = texts(job.window.decorView)
        assertTrue(shown, shown.startsWith("Pick-up\nBakery Lindner\n08:00 - 08:30"))
        assertTrue(shown, "Delivery\nCafé Morgen\n09:00 - 10:00" in shown && "Kastanienallee 7, 10435, Berlin\n+49 30 5550202\n" in shown)
        job.findViewById<View>(R.id.job_delivery_contact).performClick()
        // The recipient's contact starts a dial intent whose number has no spaces: +49 30 5550202
        // becomes tel:+49305550202.
        val dial = nextScreen(job)
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:+49305550202"), listOf(dial.action, dial.dataString))
        // The call is also reported to the server, tagged with order N-1001 and the delivery side.
        waitUntil("the call on the server") { CourierTestRunner.server.phoneCalls.isNotEmpty() }
        val call = CourierTestRunner.server.phoneCalls.single()
        assertEquals(listOf("N-1001", "delivery"), listOf(call["order_identifier"], call["type"]))
    }
}
