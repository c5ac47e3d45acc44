package com.dalvirex.android.push

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.tool.FirebaseConfigChecker
import com.dalvirex.android.waitUntil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(CourierTestRunner::class)
class UpdateCheckTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Remote config can't be fetched here, so its values are its defaults, and the test runs the check the
     * application runs on the shown activity after a fetch.
     */
    private fun check(vararg values: Pair<String, Any>): AlertDialog {
        val app = ApplicationProvider.getApplicationContext<DalvirexApplication>()
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        waitUntil("the remote config values") { defaults.isComplete }
        FirebaseConfigChecker().checkUpdate(app.currentActivity!!)
        // The screen may also be asking for the location permission.
        val title = app.getString(R.string.force_update_dialog_title)
        return ShadowDialog.getShownDialogs().map { it as AlertDialog }.last { shadowOf(it).title.toString() == title }
    }

    @Test
    fun updateDialogIsOptionalAboveTheMinimalVersionAndForcedBelowIt() {
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        assertSame(tour, ApplicationProvider.getApplicationContext<DalvirexApplication>().currentActivity)
        val newer = FirebaseConfigChecker.KEY_NEW_VERSION to "1.21.30"
        val optional = check(newer, FirebaseConfigChecker.KEY_MINIMAL_ACCEPTABLE_APP_VERSION to "1.0.0")
        assertEquals(tour.getString(R.string.force_update_dialog_consider_message), shadowOf(optional).message)

        val forced = check(newer, FirebaseConfigChecker.KEY_MINIMAL_ACCEPTABLE_APP_VERSION to "1.21.25")
        assertEquals(tour.getString(R.string.force_update_dialog_message), shadowOf(forced).message)
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("the screen to close") { tour.isFinishing }
    }
}
