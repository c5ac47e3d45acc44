package com.dalvirex.android.presentation

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.dalvirex.android.DalvirexApplication
import java.util.Locale

/**
 * Base of every activity: shows it in the stored language, and hands the shown activity to the
 * application, whose update check runs on it.
 */
abstract class AbstractLocaleBaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val locale = Locale(DalvirexApplication.userDataStore.language())
        Locale.setDefault(locale)
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onResume() {
        super.onResume()
        (application as DalvirexApplication).currentActivity = this
    }

    override fun onPause() {
        val app = application as DalvirexApplication
        if (app.currentActivity === this) app.currentActivity = null
        super.onPause()
    }
}
