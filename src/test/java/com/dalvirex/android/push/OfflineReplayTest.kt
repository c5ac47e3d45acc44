/*
 * Checks that requests made without a network stay in the app's request database and are replayed
 * in order once the network is back. It also checks that the queued rows survive opening a
 * database left by version 3. Network loss is simulated by clearing the shadow
 * ConnectivityManager's active network, and restoring the saved NetworkInfo brings it back.
 * storedRequests reads one courier's queued rows, oldest first, blocking on the io scheduler so
 * the test can assert on them directly. The upgrade test closes the app's database, writes the old
 * file by hand and opens it through a separate Koin application with the real database module.
 */
package com.dalvirex.android.push

import android.app.AlertDialog
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databaseModule
import com.dalvirex.android.R
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.local.Request
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import com.google.android.material.navigation.NavigationView
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(CourierTestRunner::class)
class OfflineReplayTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The defaults are the logged-in courier and the app's own database. Pass another email to see
     * rows queued for someone else, or another database to read one opened outside the app.
     */
    private fun storedRequests(email: String = "anna@courier.example", database: DalvirexDatabase = DalvirexApplication.database) =
        database.requestDao().getAllByTimestampAsc(email).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun vehicleChangesMadeOfflineAreStoredAndSentInOrderOnceTheNetworkIsBack() {
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        // Saved so that the same network can be restored later.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The test picks car, then cargobike, and after each pick exactly i + 1 rows must be
        // stored. The two changes are therefore queued as separate requests.
        for ((i, vehicle) in listOf("car", "cargobike").withIndex()) {
            tour.findViewById<NavigationView>(R.id.tourNavigationView).menu.performIdentifierAction(R.id.tourNavigationVehicle, 0)
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // The row is found by the Vehicle's identifier in the adapter, not by position, so the
            // dialog's order does not matter. No row view is passed.
            list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as Vehicle).identifier == vehicle }, 0)
            waitUntil("the stored change") { storedRequests().size == i + 1 }
        }

        // A request that another courier left on this device waits for that courier.
        DalvirexApplication.database.requestDao().insert(Request(0, "ben@courier.example", "PUT",
            "https://${CourierTestRunner.server.host}/courier_api/v1/auth", "{}", Date(), false, false)).subscribeOn(Schedulers.io()).blockingGet()
        // Restoring the network lets the replay run. Up to 30 s are allowed for anna's two
        // requests to leave the queue.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        waitUntil("the replay", 30_000) { storedRequests().isEmpty() }
        // The replay leaves ben's row queued.
        assertEquals(1, storedRequests("ben@courier.example").size)
        val vehicles = (CourierTestRunner.server.courier("anna@courier.example")!!["auth"] as Map<*, *>)["available_vehicle_types"] as List<*>
        // Sent oldest first, the later cargobike change is applied last. So exactly one vehicle
        // type is active on the server, and it is cargobike.
        assertEquals("cargobike", vehicles.map { it as Map<*, *> }.single { it["active"] == true }["identifier"])
    }

    @Test
    fun requestsStoredBeforeAnUpdateOfTheAppAreKept() {
        // The database as version 3 of the app left it, with a request that waits for the network.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The open database is closed before its file is deleted and rebuilt with the old tables.
        DalvirexApplication.database.close()
        app.deleteDatabase("request-db")
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("request-db"), null).use {
            it.execSQL("CREATE TABLE request(id INTEGER NOT NULL, email TEXT NOT NULL, method TEXT NOT NULL, url TEXT NOT NULL, " +
                "body TEXT NOT NULL, timestamp INTEGER NOT NULL, mandatory INTEGER NOT NULL, authInBody INTEGER NOT NULL, PRIMARY KEY(id))")
            it.execSQL("CREATE TABLE vehicle(id INTEGER NOT NULL, type TEXT NOT NULL, maxWeight FLOAT NOT NULL, maxLength INTEGER NOT NULL, " +
                "maxWidth INTEGER NOT NULL, maxHeight INTEGER NOT NULL, active INTEGER NOT NULL, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO request VALUES(1, 'anna@courier.example', 'POST', ?, '{}', 0, 0, 1)",
                arrayOf("https://${CourierTestRunner.server.host}/courier_api/v1/activity"))
            // The file is stamped as version 3, and the module's opener compares this version with
            // its own.
            it.version = 3
        }
        // The updated app opens it as its database module does.
        val database = koinApplication { modules(listOf(module { single { app } }, databaseModule)) }.koin.get<DalvirexDatabase>()
        // Only ids are compared: the row inserted with id 1 must come back as the one queued
        // request.
        assertEquals(listOf(1L), storedRequests(database = database).map { it.id })
    }
}
