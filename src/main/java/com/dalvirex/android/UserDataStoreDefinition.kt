/*
 * Provides the UserDataStore to Koin as a SharedPreferences-backed implementation.
 */
package com.dalvirex.android

import android.content.Context
import com.dalvirex.android.store.SharePreferencesUserDataStoreImpl
import com.dalvirex.android.store.UserDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDataStoreDefinition : (Scope, DefinitionParameters) -> UserDataStore {
    override fun invoke(scope: Scope, holder: DefinitionParameters): UserDataStore {
        // The preferences file is named after the app's package and opened in MODE_PRIVATE, so
        // only the calling app can access it, and every call reuses the same stored data.
        val sharedPreferences = scope.androidContext().getSharedPreferences(scope.androidContext().packageName, Context.MODE_PRIVATE)
        return SharePreferencesUserDataStoreImpl(sharedPreferences)
    }

}
