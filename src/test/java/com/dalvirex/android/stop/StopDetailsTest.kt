/*
 * Opens the first stop of the seeded tour and checks what its details screen shows: the header,
 * the items to take, each pickup job with its checked-package count, and an earlier failed
 * attempt. It then selects all packages, closes the screen and checks that the choice is both
 * stored in the user data store and shown again, with the done button, when the same stop reopens.
 */
package com.dalvirex.android.stop

import android.view.View
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

@RunWith(CourierTestRunner::class)
@Config(qualifiers = "h2000dp")
class StopDetailsTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun stopShowsItsJobsAndKeepsThePackageChecks() {
        val tours = openTours()
        val stop = openStop(tours.get(), "Bakery Lindner")
        val shown = texts(stop.window.decorView)
        // The shown text starts with the stop's name, address and time window, one line each.
        assertTrue(shown, shown.startsWith("Bakery Lindner\nTorstraße 12, 10119, Berlin\n08:00 - 08:30\n"))
        assertTrue(shown, "Take these items with you:\n2x Euro pallet\n3x Transport box (small)\n" in shown)
        assertTrue(shown, "Pick-up 1\n0/2\nCafé Morgen" in shown && "Pick-up 2\n0/1\nJonas Weber" in shown)
        assertTrue(shown, "Package was not ready, next try at 08:15" in shown)
        stop.findViewById<View>(R.id.stop_select_all_packages_container).performClick()
        assertTrue(stop.findViewById<View>(R.id.stop_done_button).isShown)
        stop.finish()
        // The checks are kept: stored, and shown when the stop opens again.
        val checked = DalvirexApplication.userDataStore.getChecked().toString()
        // The checks are stored per package reference, recording that the select-all button made
        // them.
        assertTrue(checked, "\"N-1002-1\":{\"checkedPackagesTriggerType\":\"button\",\"checkedPackagesCheckedState\":0}" in checked)
        val again = openStop(tours.get(), "Bakery Lindner")
        // The count that read 0/2 before the checks now reads 2/2.
        assertTrue("Pick-up 1\n2/2" in texts(again.window.decorView))
        assertTrue(again.findViewById<View>(R.id.stop_done_button).isShown)
    }
}
