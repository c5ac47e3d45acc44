/*
 * Passes an autocomplete address to the remote data source and returns that source's Single of the
 * saved HomeAddress as is.
 */
package com.dalvirex.android.domain.user

import com.dalvirex.android.infrastructure.RemoteCourierDataSource

import io.reactivex.Single

class SaveHomeAddressRemoteUseCase(private val remote: RemoteCourierDataSource) {
    operator fun invoke(courierHomeAddress: AutocompleteHomeAddress): Single<HomeAddress> {
        return remote.saveHomeAddress(courierHomeAddress)
    }
}
