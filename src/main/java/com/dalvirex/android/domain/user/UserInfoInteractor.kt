/*
 * Reads the name, email and avatar from the store while invoke runs; a null name becomes an empty
 * string.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.store.UserDataStore

import io.reactivex.Single

class UserInfoInteractor(
    private val store: UserDataStore
) {
    operator fun invoke(): Single<CurrentUserInfo> {
        return Single.just(CurrentUserInfo(store.realName() ?: "", store.authEmail(), store.avatar()))
    }
}
