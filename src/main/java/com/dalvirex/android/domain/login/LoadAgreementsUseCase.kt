/*
 * Fetches the agreements from the remote courier source and passes the Single through unchanged,
 * with no scheduler applied here.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.model.Agreements
import io.reactivex.Single

class LoadAgreementsUseCase(private val remote: RemoteCourierDataSource) {
    operator fun invoke(): Single<Agreements> {
        return remote.loadAgreements()
    }
}
