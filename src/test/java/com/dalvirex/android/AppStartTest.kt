/*
 * Starts the app from its launcher intent and checks that it opens LoginActivity with the
 * organisation field visible. It then resolves every definition in Koin's root scope and asserts
 * each gives a non-null instance. Definitions whose constructors need values get them from a map
 * keyed by class.
 */
package com.dalvirex.android

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dalvirex.android.model.Job
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.viewModels.jobdetails.JobDetailsViewModel
import com.dalvirex.android.presentation.viewModels.proposedstoplist.ProposedStopListViewModel
import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric

@RunWith(CourierTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Koin is global, so it is stopped here to let the next test's Application start it again.
        stopKoin()
    }

    @Test
    fun launcherOpensTheLoginFormAndEveryDefinitionResolves() {
        val app = ApplicationProvider.getApplicationContext<DalvirexApplication>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.et_login_host).visibility)

        // The screens hand these three view models their parameters.
        val parameters = mapOf(
            StopDetailsViewModel::class to parametersOf("stop-uuid", false, false),
            JobDetailsViewModel::class to parametersOf(Job()),
            ProposedStopListViewModel::class to parametersOf("offer-id")
        )
        val scope = GlobalContext.get().koin.rootScope
        val definitions = scope.beanRegistry.getAllDefinitions()
        // Guards against an empty registry, which would let the loop below pass without checking
        // anything.
        assertTrue(definitions.size > 100)
        for (definition in definitions) {
            // Definitions that are absent from the map get empty parameters.
            val instance: Any? = scope.get(definition.primaryType, definition.qualifier) {
                parameters[definition.primaryType] ?: parametersOf()
            }
            // The definition's own text is the failure message, so a failing assertion names the
            // definition that resolved to null.
            assertNotNull(definition.toString(), instance)
        }
    }
}
