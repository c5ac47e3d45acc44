/*
 * Reads the saved server host when subscribed and maps it to a host brand, so the brand follows
 * whichever host was last stored.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.store.UserDataStore
import io.reactivex.Single

class GetHostBrandUseCase(
    private val hostBrandMapper: HostBrandMapper,
    private val userStore: UserDataStore
) {
    operator fun invoke(): Single<HostBrand> {
        return Single.fromCallable {
            userStore.serverHost()
        }.map { hostBrandMapper(it) }
    }
}
