package com.dalvirex.android.push

import android.app.AlertDialog
import android.app.Application
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(CourierTestRunner::class)
class OfflineReplayTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun storedRequests() = DalvirexApplication.database.requestDao()
        .getAllByTimestampAsc("anna@courier.example").subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun vehicleChangesMadeOfflineAreStoredAndSentInOrderOnceTheNetworkIsBack() {
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup().get()
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        for ((i, vehicle) in listOf("car", "cargobike").withIndex()) {
            tour.findViewById<NavigationView>(R.id.tourNavigationView).menu.performIdentifierAction(R.id.tourNavigationVehicle, 0)
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            list.performItemClick(null, (0 until list.count).first { (list.adapter.getItem(it) as Vehicle).identifier == vehicle }, 0)
            waitUntil("the stored change") { storedRequests().size == i + 1 }
        }

        shadowOf(connectivity).setActiveNetworkInfo(online)
        waitUntil("the replay", 30_000) { storedRequests().isEmpty() }
        val vehicles = (CourierTestRunner.server.courier("anna@courier.example")!!["auth"] as Map<*, *>)["available_vehicle_types"] as List<*>
        assertEquals("cargobike", vehicles.map { it as Map<*, *> }.single { it["active"] == true }["identifier"])
    }
}
