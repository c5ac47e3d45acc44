/*
 * Koin module that supplies WorkManager, obtained from the Android context.
 */
package com.dalvirex.android

import android.content.Context
import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val backgroundJobModule = module {
    // As a factory, each injection calls WorkManager.getInstance again.
    factory { workManager(androidContext())}
}

private fun workManager(context: Context): WorkManager = WorkManager.getInstance(context)
