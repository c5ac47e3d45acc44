package com.dalvirex.android.login

import android.widget.TextView
import com.dalvirex.android.CourierTestRunner
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.R
import com.dalvirex.android.logIn
import com.dalvirex.android.nextScreen
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(CourierTestRunner::class)
class LoginTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun rightPasswordOpensTheTours() {
        val login = logIn()
        assertEquals(TourActivity::class.java.name, nextScreen(login).component!!.className)
        assertTrue(DalvirexApplication.userDataStore.authToken()!!.isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val login = logIn(password = "wrong-password")
        val error = login.findViewById<TextView>(R.id.login_error)
        waitUntil("the error") { error.text == login.getString(R.string.login_error_credentials) }
    }
}
