/*
 * Feeds push messages to the app's messaging service and follows where the resulting notification
 * leads. push creates the service, hands it a RemoteMessage whose data holds an alert text and a
 * JSON extra, and reads back the notification posted under the service's NOTIFICATION_ID. tap
 * replays the notification's content intent into a fresh login screen and then the tour list, and
 * returns the intent the tour list starts. The tests cover offer, home-address, logout and
 * assigned-order pushes, and check that a new token reaches the server while logged in.
 */
package com.dalvirex.android.push

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.PushMessageService
import com.dalvirex.android.PushTokenService
import com.dalvirex.android.R
import com.dalvirex.android.homeaddress.HomeAddressActivity
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.availablestoplist.AvailableStopListActivity
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.proposedstoplist.ProposedStopListActivity
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stoplist.StopListActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(CourierTestRunner::class)
class PushTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The host hands the message to the service; returns the notification it shows. */
    private fun push(extra: String): Notification {
        // A new service instance is created for each message.
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("courier").setData(mapOf("alert" to "News for you", "extra" to extra)).build()
        )
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Every push is read back under the same id, so the result is the last notification posted
        // with it.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(PushMessageService.NOTIFICATION_ID)
    }

    /** Taps the notification: the app starts again; returns the screen the tour list opens. */
    private fun tap(notification: Notification): Intent {
        // The saved intent is the one the notification's PendingIntent would start, and it opens
        // the login screen first.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        // The tour list receives what the login screen passed on. Its next started intent is the
        // screen the push asked for.
        val tour = Robolectric.buildActivity(TourActivity::class.java, nextScreen(login.setup().get())).setup().get()
        return nextScreen(tour)
    }

    @Test
    fun offerPushShowsANotificationWhoseTapOpensTheOffer() {
        nextScreen(logIn())
        // An info push without a target comes first. The offer push then posts under the same id,
        // and that later notification is the one checked.
        push("""{"type":"info"}""")
        val notification = push("""{"type":"new_stops_updates","badge":1,"order_identifier":"N-1004"}""")
        assertEquals(PushMessageService.CHANNEL_ID, notification.channelId)
        assertEquals("News for you", shadowOf(notification).contentText)
        // The tapped offer push leads to the offer list. That list starts the offer itself,
        // identified by its offerID extra.
        val offers = Robolectric.buildActivity(AvailableStopListActivity::class.java, tap(notification)).setup().get()
        val offer = nextScreen(offers)
        assertEquals(ProposedStopListActivity::class.java.name, offer.component!!.className)
        assertEquals("offer-n1", offer.getStringExtra("offerID"))
    }

    @Test
    fun homeAddressPushOpensTheHomeAddressAndLogoutPushLogsOut() {
        nextScreen(logIn())
        val home = tap(push("""{"type":"info","open_view":"home_address"}"""))
        assertEquals(HomeAddressActivity::class.java.name, home.component!!.className)
        // A logout push acts on receipt, with no tap: the stored auth token is empty afterwards.
        push("""{"type":"info","action":"logout"}""")
        assertEquals("", DalvirexApplication.userDataStore.authToken())
    }

    @Test
    fun assignedOrderPushOpensItsStopInTheOldStopList() {
        // This courier lands on the agreements screen after login, and accepting all of them lets
        // the flow go on.
        val login = logIn("ben@courier.example", "ben12345")
        val agreements = Robolectric.buildActivity(AgreementsActivity::class.java, nextScreen(login)).setup().get()
        agreements.findViewById<View>(R.id.acceptAllButton).performClick()
        nextScreen(agreements)
        // For this courier the tapped push opens StopListActivity. Its next screen is a stop of
        // order S-2001, passed by uuid.
        val stops = Robolectric.buildActivity(StopListActivity::class.java,
            tap(push("""{"type":"assigned_order","order_identifier":"S-2001"}"""))).setup().get()
        val stop = nextScreen(stops)
        assertEquals(StopDetailsActivity::class.java.name, stop.component!!.className)
        assertEquals("s201-stop-2", stop.getStringExtra(StopDetailsActivity.EXTRA_STOP_UUID))
    }

    @Test
    fun newTokenIsSentWhileLoggedIn() {
        nextScreen(logIn())
        // Firebase hands a new token to the one service that its messaging action resolves to.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Resolving MESSAGING_EVENT within the app's own package finds the service declared for
        // it, so the test does not name the class.
        val resolved = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)!!
        Robolectric.buildService(Class.forName(resolved.serviceInfo.name) as Class<PushTokenService>).create().get().onNewToken("token-2")
        // The token is sent asynchronously. The server's record for anna shows it under
        // auth.push_token.
        waitUntil("the new token") {
            (CourierTestRunner.server.courier("anna@courier.example")!!["auth"] as Map<*, *>)["push_token"] == "token-2"
        }
    }
}
