/*
 * Asks the remote courier source to delete the avatar and emits the updated user info it returns.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.infrastructure.RemoteCourierDataSource

import io.reactivex.Single

class AvatarRemoveUseCase(private val remoteCourierDataSource: RemoteCourierDataSource) {

    operator fun invoke(): Single<CurrentUserInfo> = remoteCourierDataSource.removeAvatar()
}
