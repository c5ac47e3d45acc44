/*
 * Writes custom keys to the shared FirebaseCrashlytics instance.
 */
package com.dalvirex.android.domain.tools

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogInitializerImpl : CrashlyticsLogInitializer {
    override fun setString(key: String, value: String?) {
        FirebaseCrashlytics.getInstance().apply {
            // A null value is stored as an empty string.
            setCustomKey(key, value ?: "")
        }
    }
}
