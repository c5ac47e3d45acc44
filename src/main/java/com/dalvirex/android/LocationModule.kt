package com.dalvirex.android

import com.dalvirex.android.domain.location.LocalLocationService
import com.dalvirex.android.tool.LocalAndroidLocationService
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val locationModule = module {

    // The cast throws ClassCastException unless the Android application is a DalvirexApplication.
    single { localLocationService(androidApplication() as DalvirexApplication) }
}

private fun localLocationService(application: DalvirexApplication): LocalLocationService {
    return LocalAndroidLocationService(application)
}
