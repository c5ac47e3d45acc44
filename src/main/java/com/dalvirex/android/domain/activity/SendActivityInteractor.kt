/*
 * Forwards an activity string to SendActivityUseCase, but only while the user data store reports
 * GDPR tracking as enabled.
 */
package com.dalvirex.android.domain.activity

import com.dalvirex.android.store.UserDataStore

class SendActivityInteractor(
    private val sendActivityUseCase: SendActivityUseCase,
    var dataStore: UserDataStore,
) {
    fun sendActivity(activity: String) {
        if (dataStore.gdprTrackingEnabled()) {
            sendActivityUseCase(activity)
        }
    }
}
