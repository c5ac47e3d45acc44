/*
 * Builds CurrentUserInfo from a UserResponseDto combined with data stored on the device.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.user.CurrentUserInfo
import com.dalvirex.android.network.model.UserResponseDto
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Mapper

class UserResponseMapper(
    private val userDataStore: UserDataStore
) : Mapper<UserResponseDto, CurrentUserInfo> {

    override fun map(value: UserResponseDto): CurrentUserInfo {

        // Name and avatar URL come from the response, but the email is read from
        // UserDataStore.authEmail() on each call, so it reflects whatever is stored at that
        // moment.
        return CurrentUserInfo(
            userName = value.userName,
            userEmail = userDataStore.authEmail(),
            userAvatarUrl = value.avatarUrl
        )

    }

}
