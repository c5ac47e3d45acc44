/*
 * Fetches the external tours for one stop by its uuid, passing the request straight to the remote
 * courier data source with no caching or mapping.
 */
package com.dalvirex.android.domain.packagescan

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.model.ExternalTour
import io.reactivex.Single

class GetExtraTourPackagesWithExternalIdUseCase(
    private val remote: RemoteCourierDataSource
) {

    fun invoke(stopUuid: String): Single<List<ExternalTour>> {
        return remote.externalTourPackagesExternalIdList(stopUuid)
    }
}
