/*
 * Sets up the application process by first turning off Firebase Analytics and Crashlytics
 * collection, then starting Koin with the Android context and five modules, registered in the
 * order listed. The databaseModule, networkModule, backgroundJobModule, locationModule and
 * appModule definitions are resolved from elsewhere in the package, not from this class.
 */
package com.dalvirex.android

import android.app.Application
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.domain.login.LoginStateManager
import com.dalvirex.android.domain.user.CourierPerformanceUseCase
import com.dalvirex.android.presentation.UserAuthenticatedListener
import com.dalvirex.android.store.SharePreferencesUserDataStoreImpl
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.AppNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class TestApp: Application() {
    override fun onCreate() {
        super.onCreate()

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)

        startKoin {
            androidContext(this@TestApp)
            modules(databaseModule)
            modules(networkModule)
            modules(backgroundJobModule)
            modules(locationModule)
            modules(appModule)
        }
    }

    /**
     * UserDataStore is a single shared instance backed by private shared preferences named after
     * the package. The other four are factories, so each injection builds a new object.
     * UserAuthenticatedListener's two get() arguments and CourierPerformanceUseCase's one are
     * resolved by type from the loaded modules.
     */
    private val baseTestModule = module {
        single<UserDataStore> {
            SharePreferencesUserDataStoreImpl(androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE))
        }
        factory { AppNavigator(androidContext()) }
        factory { LoginStateManager() }
        factory { UserAuthenticatedListener(get(), get()) }
        factory { CourierPerformanceUseCase(get()) }
    }
}
