package com.dalvirex.android.stop

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.R
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.presentation.view.SignatureDrawerView
import com.dalvirex.android.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Anna's tour list after logging in. */
fun openTours(): ActivityController<TourActivity> =
    Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup()

/** Taps the stop named [name] (its last one when [last]) in the tour list and opens the screen it starts. */
fun openStop(tours: TourActivity, name: String, last: Boolean = false): StopDetailsActivity {
    val list = tours.findViewById<View>(R.id.tourRecyclerView)
    waitUntil("$name in the tour list") { name in texts(list) }
    tap(list, name, last)
    return Robolectric.buildActivity(StopDetailsActivity::class.java, nextScreen(tours)).setup().get()
}

/** The shown Next button of the finish or report flow. */
fun next(stop: Activity): View =
    find(stop.window.decorView) { it.isShown && (it.id == R.id.btn_finish_flow_next || it.id == R.id.btn_report_flow_next) } ?: View(stop)

/** Waits for [text] on the flow's page and taps it. */
fun choose(stop: Activity, text: String) {
    val flow = stop.findViewById<View>(R.id.nav_host_stop_details)
    waitUntil(text) { text in texts(flow) }
    tap(flow, text)
}

/** Turns the service time wheel to its [index]th entry (0 is the prompt), as a finger's scroll does. */
fun pickServiceTime(stop: Activity, index: Int) {
    waitUntil("the service time wheel") { find(stop.window.decorView) { it is NumberPicker && it.isShown } != null }
    val wheel = find(stop.window.decorView) { it is NumberPicker && it.isShown }
    NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        .apply { isAccessible = true }.invoke(wheel, index, true)
}

/** Draws a stroke on the signature pad. */
fun sign(stop: Activity) {
    waitUntil("the signature pad") { find(stop.window.decorView) { it is SignatureDrawerView && it.isShown && it.width > 0 } != null }
    val pad = find(stop.window.decorView) { it is SignatureDrawerView && it.isShown }!!
    for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f)) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
    }
}

/** Taps Add photo, answers the camera as the device does (a picture written to the file the URI names), and goes on once the page takes it. */
fun takePhoto(stop: Activity) {
    waitUntil("the photo page") { stop.findViewById<View>(R.id.btn_add_photo)?.isShown == true }
    stop.findViewById<View>(R.id.btn_add_photo).performClick()
    val camera = nextScreen(stop)
    val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    File(stop.externalCacheDir, uri.lastPathSegment!!).outputStream().use {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    shadowOf(stop).receiveResult(camera, Activity.RESULT_OK, null)
    waitUntil("the photo") { next(stop).isEnabled }
    next(stop).performClick()
}

/** Gives 15 of 10 minutes for traffic and signs. */
fun delayForTrafficAndSign(stop: Activity) {
    pickServiceTime(stop, 3)
    next(stop).performClick()
    choose(stop, "Traffic")
    next(stop).performClick()
    sign(stop)
    next(stop).performClick()
}

/** Finishes the first stop, the bakery's pickups: all packages, 15 of 10 minutes for traffic, signed. */
fun finishPickup(tours: TourActivity): StopDetailsActivity {
    val stop = openStop(tours, "Bakery Lindner")
    stop.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
    stop.findViewById<View>(R.id.stop_done_button).performClick()
    delayForTrafficAndSign(stop)
    return stop
}

/** Finishes the pickup, and returns to the tour list once the server holds it. */
fun pickUpAtTheBakery(tours: ActivityController<TourActivity>) {
    val stop = finishPickup(tours.get())
    waitUntilLocated("the pickup") { stop.isFinishing && CourierTestRunner.server.stopState("n101-stop-1")!!["done"] == true }
    tours.pause().resume()
}
