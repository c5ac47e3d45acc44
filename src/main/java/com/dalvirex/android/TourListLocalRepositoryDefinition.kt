/*
 * Backs TourListLocalRepository with the app's private SharedPreferences file named after the
 * package name, so every instance built here reads and writes one shared file.
 */
package com.dalvirex.android

import android.content.Context
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.TourListLocalRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val tourListLocalRepositoryDefinition: Definition<TourListLocalRepository> = {
    TourListLocalRepositoryImpl(androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE))
}
