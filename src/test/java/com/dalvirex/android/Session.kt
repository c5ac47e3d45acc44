package com.dalvirex.android

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.dalvirex.android.presentation.ui.login.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Logs in through the login screen, as a courier does, against the stub server: the organisation field gets
 * the server's host. Returns the login screen; the screen it opens next arrives as its
 * next started activity.
 */
fun logIn(email: String = "anna@courier.example", password: String = "anna1234"): LoginActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_login_host).setText(CourierTestRunner.server.host)
    login.findViewById<View>(R.id.start_login_by_email_button).performClick()
    login.findViewById<EditText>(R.id.et_login_email).setText(email)
    login.findViewById<EditText>(R.id.et_login_password).setText(password)
    login.findViewById<View>(R.id.login_button).performClick()
    return login
}

/**
 * Waits for the next screen that the activity starts, doing [meanwhile] as it waits; the system's permission
 * request is none of the app's screens.
 */
fun nextScreen(activity: android.app.Activity, meanwhile: () -> Unit = {}): Intent {
    var next: Intent? = null
    waitUntil("the next screen of ${activity.javaClass.simpleName}") {
        meanwhile()
        next = generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        next != null
    }
    return next!!
}
