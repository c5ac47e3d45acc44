/*
 * Sets one string key-value pair on the crash reporter, where the value may be null.
 */
package com.dalvirex.android.domain.tools

interface CrashlyticsLogInitializer {
    fun setString(key: String, value: String?)
}
