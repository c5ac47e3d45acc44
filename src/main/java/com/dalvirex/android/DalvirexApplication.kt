/*
 * Sets up process-wide state when the app starts. attachBaseContext runs before onCreate, so it
 * fills the companion stores and applies the saved language first. onCreate then relies on those
 * stores for the install UUID, publishes the injected database, and starts a Remote Config fetch.
 * After a successful fetch, a Runnable is posted three seconds later on the handler and asks
 * FirebaseConfigChecker to check the current activity.
 */
package com.dalvirex.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.platform.SecurityProviderChecker
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.SharePreferencesUserDataStoreImpl
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.TourListLocalRepositoryImpl
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.FirebaseConfigChecker
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Locale
import java.util.UUID

class DalvirexApplication : Application() {

    private val securityProviderChecker: SecurityProviderChecker by inject()
    private val db: DalvirexDatabase by inject()
    /**
     * Only read by r; when it is null, the delayed config check does nothing.
     */
    var currentActivity: Activity? = null

    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    private var mMyApp: DalvirexApplication? = null
    private var firebaseConfigChecker: FirebaseConfigChecker? = null

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
        start(this)
        // db is injected lazily, so the database is resolved here, after start(this), on first
        // access.
        database = db

        mMyApp = applicationContext as DalvirexApplication
        generateUUID()

        WebService.getInstance(this)
        ImageLoaderConfig.initialize(this)

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        // 3600 seconds means a cached config younger than one hour is reused instead of fetched
        // again.
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig!!.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val updated = task.result
                    // The checker is only created after a successful fetch, and r is posted only
                    // here, so the !! in r does not run before this assignment.
                    firebaseConfigChecker = FirebaseConfigChecker()
                    handler.postDelayed(r, 3000)

                    Timber.d("Config params updated: $updated")
                }
            }

        securityProviderChecker.installTls12()

    }

    override fun attachBaseContext(base: Context) {
        // Both stores use the same preferences file, named after the package.
        val prefs = base.getSharedPreferences(base.packageName, Context.MODE_PRIVATE)
        userDataStore = SharePreferencesUserDataStoreImpl(prefs)
        val tourPrefs = base.getSharedPreferences(base.packageName, Context.MODE_PRIVATE)
        stopListRepository = TourListLocalRepositoryImpl(tourPrefs)
        // The framework calls this before onCreate, so the stores set here are already available
        // to generateUUID.
        val language = userDataStore.language()
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = base.resources.configuration
        val newConfig = Configuration(configuration)
        newConfig.setLocale(locale)

        super.attachBaseContext(base.createConfigurationContext(newConfig))
    }

    private fun generateUUID() {
        // An existing id is kept, so the UUID stays the same across launches.
        if (userDataStore.UUID().isEmpty()) {
            userDataStore.UUID(UUID.randomUUID().toString())
        }
    }

    companion object {
        lateinit var userDataStore: UserDataStore
        lateinit var stopListRepository: TourListLocalRepository
        lateinit var database: DalvirexDatabase
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the application
     * object.
     */
    private val handler = Handler()
    val r = Runnable {
        // Checks for a config update on the activity currently shown
        if (currentActivity != null) {
            firebaseConfigChecker!!.checkUpdate(currentActivity!!)
        }
    }
}
