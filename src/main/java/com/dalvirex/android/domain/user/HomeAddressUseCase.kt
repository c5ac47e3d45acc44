/*
 * Reads the stored home address once, when invoke runs rather than on subscription, and emits it
 * after a 400 ms delay.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.store.UserDataStore

import io.reactivex.Single

import java.util.concurrent.TimeUnit

class HomeAddressUseCase(private val userDataStore: UserDataStore) {

    operator fun invoke(): Single<HomeAddress> {
        return Single.just(userDataStore.courierHomeAddress())
            .delay(400, TimeUnit.MILLISECONDS)
    }
}
