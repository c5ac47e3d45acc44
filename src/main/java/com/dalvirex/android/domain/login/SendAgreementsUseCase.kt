/*
 * Sends the agreements to the remote source and reports only completion or error, discarding the
 * value the Single emits.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.model.Agreements
import io.reactivex.Completable

class SendAgreementsUseCase(private val remote: RemoteCourierDataSource) {
    operator fun invoke(agreements: Agreements): Completable {
        return remote.sendAgreements(agreements).ignoreElement()
    }
}
