/*
 * Wraps one remote call that sends an email and token, and emits the resulting Sso once or fails.
 */
package com.dalvirex.android.domain.login.sso

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import io.reactivex.Single

class UploadUserSsoDataUseCase(
    private val remote: RemoteCourierDataSource
) {
    operator fun invoke(email: String, token: String): Single<Sso> =
        remote.uploadUserSsoDataUseCase(email, token)
}
