/*
 * Returns the remote data source's Single of the available offers count as is, with no caching or
 * mapping.
 */
package com.dalvirex.android.domain.badges

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import io.reactivex.Single

class OffersCounterUseCase(
    private val remote: RemoteCourierDataSource
){

    operator fun invoke(): Single<OffersCounter> {
        return remote.availableOffersCounter()
    }

}
