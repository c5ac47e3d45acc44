/*
 * Fetches the list of courier performance entries from the remote courier source as a single
 * emission.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.infrastructure.RemoteCourierDataSource

import io.reactivex.Single

class CourierPerformanceUseCase(private val remote: RemoteCourierDataSource) {

    operator fun invoke(): Single<List<CourierPerformance>> = remote.courierPerformance()
}
