/*
 * Writes the address to the user store while invoke runs, then returns an already-completed
 * Completable, so the write happens even without a subscriber.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.store.UserDataStore

import io.reactivex.Completable

class SaveHomeAddressLocallyUseCase(
    private val userDataStore: UserDataStore
) {
    operator fun invoke(homeAddress: HomeAddress): Completable {
        userDataStore.courierHomeAddress(homeAddress)
        return Completable.complete()
    }
}
