/*
 * Fetches support details from the remote courier source as a Single, passing the result through
 * unchanged with no caching.
 */
package com.dalvirex.android.domain.support

import com.dalvirex.android.infrastructure.RemoteCourierDataSource

import io.reactivex.Single

class GetSaasSupportUseCase(private val remote: RemoteCourierDataSource) {

    operator fun invoke(): Single<SaasSupport> = remote.saasSupport()
}
