/*
 * Exercises the login paths against the stub server: the organisation field, email and password
 * login, a stored token, the logout extra, SSO through Firebase UI's email sign-in, consent
 * agreements, and https deep links. Each test drives activities built by Robolectric and waits for
 * the screen each one starts next. It then checks the outcome in
 * DalvirexApplication.userDataStore, the Room vehicle table, the server's courier records, or
 * WorkManager's work state.
 */
package com.dalvirex.android.login

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import com.dalvirex.android.backgroundjob.worker.LogoutWorker
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.deeplink.DeepLinkActivity
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import com.firebase.ui.auth.EmailSignInActivity
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(CourierTestRunner::class)
class LoginTest {

    /**
     * The store is read on every access instead of being held in a field.
     */
    private val store get() = DalvirexApplication.userDataStore

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun organisationFieldStoresAValidHostWithItsBrandAndRefusesOthers() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = login.findViewById<EditText>(R.id.et_login_host)
        val loginDisabled = login.findViewById<View>(R.id.v_login_button_disabled)
        // The host is stored as validated, without the spaces typed with it.
        host.setText("packator- north")
        // Validation finishes asynchronously, and the brand logo view showing is the sign that it
        // has.
        waitUntil("the Packator brand") { login.findViewById<View>(R.id.app_logo_content_other).isShown }
        // Typing "packator- north" stores "packator-north.courier-host.example", with the space
        // removed and the domain appended.
        assertEquals("packator-north.courier-host.example", store.serverHost())
        // A valid host is typed before each refused one, so every refusal has to turn the disabled
        // overlay from GONE to VISIBLE.
        for (refused in listOf("", "bad_host")) {
            host.setText("packator-north")
            assertEquals(View.GONE, loginDisabled.visibility)
            host.setText(refused)
            assertEquals(View.VISIBLE, loginDisabled.visibility)
        }
        // Refused input never replaces the host stored earlier.
        assertEquals("packator-north.courier-host.example", store.serverHost())
    }

    @Test
    fun rightPasswordStoresTheCourierAndOpensTheTours() {
        val vehicles = DalvirexApplication.database.vehicleDao()
        // A stale vehicle is inserted first, and afterwards only the server's two vehicles remain,
        // which shows the list is replaced. Room queries run on the io scheduler, away from the
        // main thread.
        vehicles.insertAll(listOf(Vehicle("Old", "car", 1f, 1, 1, 1, "truck", true))).subscribeOn(Schedulers.io()).blockingAwait()
        val login = logIn()
        assertEquals(TourActivity::class.java.name, nextScreen(login).component!!.className)
        assertTrue(store.authToken()!!.isNotEmpty())
        assertEquals("Anna Berg", store.realName())
        assertEquals(listOf("car", "cargobike"),
            vehicles.getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.identifier })
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        // A space is part of the password as typed.
        for (password in listOf("wrong-password", "anna 1234")) {
            // "anna 1234" differs from the right password only by its space, so it reaches the
            // server and is refused there rather than trimmed.
            val login = logIn(password = password)
            val error = login.findViewById<TextView>(R.id.login_error)
            // The error comes back from a server round trip, so the test waits for it.
            waitUntil("the error") { error.text == login.getString(R.string.login_error_credentials) }
        }
    }

    @Test
    fun formRefusesABadEmailAndAShortPassword() {
        // "anna@courier" is refused by the form itself, so the error is already set and needs no
        // waiting.
        var login = logIn(email = "anna@courier")
        assertEquals(login.getString(R.string.login_error_email), login.findViewById<TextView>(R.id.login_error).text)
        // "anna 12" has 7 characters, one fewer than the accepted "anna1234", and is refused
        // before any request.
        login = logIn(password = "anna 12")
        assertEquals(login.getString(R.string.login_error_password), login.findViewById<TextView>(R.id.login_error).text)
    }

    @Test
    fun storedTokenSkipsTheFormUntilTheLogoutExtra() {
        // Waiting for the next screen makes sure the login finished and stored its token.
        nextScreen(logIn())
        // A second login screen sees the stored token and forwards straight to the tours.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(TourActivity::class.java.name, nextScreen(again).component!!.className)

        // The true argument makes the screen clear the token, leaving an empty string, and stay on
        // the form.
        val out = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createIntent(again, true)).setup()
        assertEquals("", store.authToken())
        // Idling the looper lets any deferred start run before the test asserts that none
        // happened.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(out.get()).nextStartedActivity)
    }

    @Test
    fun ssoSignInLogsInThroughGoogleAuth() {
        CourierTestRunner.restartServer()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_host).setText(CourierTestRunner.server.host)
        // The SSO control opens Firebase UI's email sign-in, whose result login then receives.
        login.findViewById<View>(R.id.login_soo).performClick()
        val signInIntent = nextScreen(login)
        val signIn = Robolectric.buildActivity(EmailSignInActivity::class.java, signInIntent).setup().get()
        // In the sign-in form, the first child is the email field and the second is the control
        // that submits it.
        val form = signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("anna@courier.example")
        form.getChildAt(1).performClick()
        // The result goes back to the login screen without data, and the login then finishes
        // against the server.
        shadowOf(login).receiveResult(signInIntent, shadowOf(signIn).resultCode, null)
        assertEquals(TourActivity::class.java.name, nextScreen(login).component!!.className)
        assertEquals("anna@courier.example", store.authEmail())
        assertTrue(store.authToken()!!.isNotEmpty())
    }

    @Test
    fun courierWithoutConsentsAcceptsAllAndGetsTheTours() {
        // The seeded ben has no consents, so his login leads to the agreements screen and not to
        // the tours.
        val next = nextScreen(logIn("ben@courier.example", "ben12345"))
        assertEquals(AgreementsActivity::class.java.name, next.component!!.className)
        val agreements = Robolectric.buildActivity(AgreementsActivity::class.java, next).setup().get()
        agreements.findViewById<View>(R.id.acceptAllButton).performClick()
        assertEquals(TourActivity::class.java.name, nextScreen(agreements).component!!.className)
        val consent = CourierTestRunner.server.courier("ben@courier.example")!!["data_consent"] as Map<*, *>
        // All four consent values must be true, and they are compared in the record's order.
        assertEquals(listOf(true, true, true, true), consent.values.toList())
    }

    @Test
    fun decliningTheConsentsLogsOutInTheBackground() {
        val login = logIn("ben@courier.example", "ben12345")
        // WorkManager runs work in-process only in the process named after the package, as Android names it and
        // Robolectric doesn't; it keeps the context of the run's first application.
        val work = WorkManager.getInstance(login) as WorkManagerImpl
        work.applicationContext.applicationInfo.processName = login.packageName
        val agreements = Robolectric.buildActivity(AgreementsActivity::class.java, nextScreen(login)).setup().get()
        // Backing out declines the consents. The screen finishes and the local token is cleared at
        // once, while the server logout is left to LogoutWorker.
        agreements.onBackPressedDispatcher.onBackPressed()
        assertTrue(agreements.isFinishing)
        assertEquals("", store.authToken())

        // The logout work waits for a connected network: the device reports one to WorkManager's network callback.
        val connectivity = agreements.getSystemService(ConnectivityManager::class.java)
        val connected = NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).build()
        // The capabilities are reported on every poll, so callbacks that WorkManager registers
        // after the first poll receive them as well.
        waitUntil("the logout on the server") {
            for (callback in shadowOf(connectivity).networkCallbacks) {
                callback.onCapabilitiesChanged(connectivity.activeNetwork!!, connected)
                callback.onBlockedStatusChanged(connectivity.activeNetwork!!, false)
            }
            // singleOrNull gives null when there is no LogoutWorker job or more than one, and the
            // wait then goes on.
            work.getWorkInfosByTag(LogoutWorker::class.java.name).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED
        }
    }

    @Test
    fun deepLinkLogsInAtJustGoOrReturnsToTheLoginWithTheError() {
        CourierTestRunner.restartServer()
        // The email and password travel as query parameters, and each test intent appends its
        // password to the end.
        val link = "https://justgo.courier-host.example/mobile_app_tutorial?email=anna@courier.example&password="
        val app = ApplicationProvider.getApplicationContext<DalvirexApplication>()
        val wrong = Intent(Intent.ACTION_VIEW, Uri.parse(link + "wrong-password"))
        // Checks that the manifest routes this https link to DeepLinkActivity.
        assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(wrong, 0)!!.activityInfo.name)
        // A failed deep link hands over to LoginActivity, and the error is read from the login
        // screen built from that intent.
        fun loginError(intent: Intent): CharSequence {
            val failed = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get()
            return Robolectric.buildActivity(LoginActivity::class.java, nextScreen(failed)).setup().get().findViewById<TextView>(R.id.login_error).text
        }
        assertEquals(app.getString(R.string.login_error_credentials), loginError(wrong))

        val right = Intent(Intent.ACTION_VIEW, Uri.parse(link + "anna1234"))
        // Without a network the login says so.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // Clearing the active network info makes the device look offline, and the saved value is
        // restored so that the last attempt can connect.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(app.getString(R.string.remoting_error_network), loginError(right))
        shadowOf(connectivity).setActiveNetworkInfo(online)
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, right).setup().get()
        assertEquals(TourActivity::class.java.name, nextScreen(deepLink).component!!.className)
        // The stored server host is taken from the link's host.
        assertEquals("justgo.courier-host.example", store.serverHost())
        assertTrue(store.authToken()!!.isNotEmpty())
    }
}
