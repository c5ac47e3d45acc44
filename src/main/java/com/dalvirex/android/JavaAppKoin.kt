/*
 * Starts Koin with the given Application as its Android context and registers six dependency
 * modules, each listed in its own call.
 */
package com.dalvirex.android

import android.app.Application

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

fun start(myApplication: Application) {
    startKoin {
        androidContext(myApplication)

        modules(databaseModule)
        modules(networkModule)
        modules(viewModelsModule)
        modules(backgroundJobModule)
        modules(locationModule)
        modules(appModule)
    }
}
