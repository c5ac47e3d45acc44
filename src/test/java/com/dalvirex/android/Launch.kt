package com.dalvirex.android

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.presentation.ui.login.LoginActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Starts the app the way its host does, with the stub courier server on this machine, and prints what the first
 * screen shows: mvn -B test-compile exec:exec@launch
 */
fun main() {
    val result = JUnitCore.runClasses(LaunchApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(CourierTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<DalvirexApplication>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The organisation field points the app at the stub server.
        activity.findViewById<EditText>(R.id.et_login_host).setText(CourierTestRunner.server.host)
        shadowOf(activity.mainLooper).idle()
        println("Screen: ${activity.javaClass.simpleName} (organisation ${DalvirexApplication.userDataStore.serverHost()})")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        if (!view.isShown) return
        when (view) {
            is EditText -> println("[field] ${view.hint ?: ""}: ${view.text}")
            is Button -> println("[button] ${view.text}")
            is TextView -> if (view.text.isNotBlank()) println(view.text)
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i))
        }
    }
}
