/*
 * Hands the stored auth token to the background job service for logout; the !! throws if no token
 * is stored.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.backgroundjob.BackgroundJobService
import com.dalvirex.android.store.UserDataStore

class BackgroundLogoutUserUseCase(
    private val userDataStore: UserDataStore,
    private val backgroundJobService: BackgroundJobService
) {
    operator fun invoke() {
        backgroundJobService.logout(userDataStore.authToken()!!)
    }
}
