package com.dalvirex.android.push

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.R
import com.dalvirex.android.RemoteConfig
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(CourierTestRunner::class)
class UpdateCheckTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Logs in; the app fetches the server's Remote Config from its start (the fetch first waits some 10 s for
     * Analytics' user properties, which no measurement service answers here) and checks it 3 s later on the
     * screen shown then, the tour list. Returns the tour list and the update dialog on it.
     */
    private fun updateDialog(): Pair<TourActivity, AlertDialog> {
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        val title = tour.getString(R.string.force_update_dialog_title)
        var dialog: AlertDialog? = null
        waitUntil("the update dialog", 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            dialog = ShadowDialog.getShownDialogs().map { it as? AlertDialog }.lastOrNull { it != null && shadowOf(it).title.toString() == title }
            dialog != null
        }
        return tour to dialog!!
    }

    @Test
    @RemoteConfig("update_new_app_version=1.21.30")
    fun newerVersionAboveTheMinimalOneOffersTheUpdate() {
        val (tour, optional) = updateDialog()
        assertEquals(tour.getString(R.string.force_update_dialog_consider_message), shadowOf(optional).message)
    }

    @Test
    @RemoteConfig("update_new_app_version=1.21.30", "minimal_acceptable_app_version=1.21.25")
    fun versionBelowTheMinimalOneForcesTheUpdate() {
        val (tour, forced) = updateDialog()
        assertEquals(tour.getString(R.string.force_update_dialog_message), shadowOf(forced).message)
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("the screen to close") { tour.isFinishing }
    }
}
