/*
 * Drives the activity recognition path under Robolectric. After login the tour screen asks for the
 * permission, and once it is granted the test finds DetectedActivityService among the started
 * services, creates it, and sends a result through the one PendingIntent registered with
 * ActivityRecognitionClient. While it waits for the test server to receive an activity, it keeps
 * feeding a GPS fix. It then checks that IN_VEHICLE, not STILL, was posted with that fix's
 * latitude. Destroying the tour must stop the service, and destroying the service must leave no
 * registered requests.
 */
package com.dalvirex.android.tracking

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.detectedactivity.DetectedActivityService
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(CourierTestRunner::class)
class DetectedActivityTest {

    @After
    fun tearDown() {
        // Koin is stopped after each test because starting it again while it is still running
        // throws.
        stopKoin()
    }

    @Test
    fun recognisedActivityIsPostedWithTheFixUntilTheTourListStopsRecognition() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val locations = hostLocation()
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(logIn())).setup()
        // The tour list asks for the permission and, once it is granted, starts the service, which the host creates.
        val asked = shadowOf(tour.get()).lastRequestedPermission
        assertEquals(listOf(ACTIVITY_RECOGNITION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
        tour.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        // Services are taken in start order until DetectedActivityService is found, so any service
        // started before it is skipped. If the sequence runs out at null first, first throws.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == DetectedActivityService::class.java.name }
        val service = Robolectric.buildService(DetectedActivityService::class.java, started).create()
        val activities = listOf(DetectedActivity(DetectedActivity.STILL, 60), DetectedActivity(DetectedActivity.IN_VEHICLE, 90))
        // single() fails unless exactly one PendingIntent is registered. The result goes through
        // it as the extra that ActivityRecognitionResult.extractResult reads.
        ActivityRecognitionClient.requests.keys.single()
            .send(app, 0, ActivityRecognitionResult(activities, System.currentTimeMillis()).putInto(Intent()))
        waitUntil("the activity") {
            locations.simulateLocation(fix(52.6))
            CourierTestRunner.server.activities.isNotEmpty()
        }
        val posted = CourierTestRunner.server.activities.single()
        assertEquals("IN_VEHICLE", posted["activity"])
        assertEquals(52.6, (posted["location"] as Map<*, *>)["latitude"])

        tour.destroy()
        assertEquals(DetectedActivityService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertTrue(ActivityRecognitionClient.requests.isEmpty())
    }
}
