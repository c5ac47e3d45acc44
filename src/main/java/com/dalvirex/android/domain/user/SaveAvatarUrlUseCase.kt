/*
 * Writes the given avatar URL straight into the user store, synchronously, and returns nothing.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.store.UserDataStore

class SaveAvatarUrlUseCase(private val userDataStore: UserDataStore) {
    operator fun invoke(avatarUrl: String) {
        userDataStore.avatar(avatarUrl)
    }
}
