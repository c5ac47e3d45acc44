/*
 * Logs the user out locally by overwriting the token, clearing stored data, turning off
 * high-quality positioning and stopping the location service.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.LocationService
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.store.UserDataStore

class LogoutUserUseCase(
    private val application: DalvirexApplication,
    private val dataStore: UserDataStore,
    private val loginStateManager: LoginStateManager
) {
    operator fun invoke() {
        dataStore.authToken("")
        dataStore.clearLocalData()
        dataStore.highQualityPositioning(false)
        LocationService.stopService(application)
        // Announced last, so observers react only after local cleanup has run.
        loginStateManager.setUserLoggedOutState()
    }
}
