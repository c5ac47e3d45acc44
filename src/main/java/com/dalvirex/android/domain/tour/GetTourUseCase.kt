/*
 * Requests tours from the remote courier source, passing the todayOnly flag on unchanged.
 * GetTourInteractor supplies that flag from the user store.
 */
package com.dalvirex.android.domain.tour

import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.model.Tour

import io.reactivex.Single

class GetTourUseCase(private val remoteCourierDataSource: RemoteCourierDataSource) {

    operator fun invoke(todayOnly: Boolean): Single<List<Tour>> =
        remoteCourierDataSource.tours(todayOnly)
}
