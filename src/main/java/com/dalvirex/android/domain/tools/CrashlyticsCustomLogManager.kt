/*
 * Copies the stored user's login email, real name and server host into crash report custom keys
 * through the injected initializer.
 */
package com.dalvirex.android.domain.tools

import com.dalvirex.android.store.UserDataStore

class CrashlyticsCustomLogManager(
    private val dataStore: UserDataStore,
    private val logInitializer: CrashlyticsLogInitializer
) {
    /**
     * Each value is read once, so changes made to the store later are not pushed until init runs
     * again.
     */
    fun init() {
        logInitializer.setString(LOGIN_EMAIL, dataStore.authEmail())
        logInitializer.setString(FULL_NAME, dataStore.realName())
        logInitializer.setString(HOST, dataStore.serverHost())
    }
}
