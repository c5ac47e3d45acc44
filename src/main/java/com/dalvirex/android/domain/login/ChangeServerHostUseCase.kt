/*
 * Normalises a server host typed by the user, saves it to the user store and maps it to a host
 * brand. The work runs lazily inside a Single, so nothing is stored until the result is
 * subscribed.
 */
package com.dalvirex.android.domain.login

import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.remoting.v2.NetworkConfig
import com.dalvirex.android.store.UserDataStore
import io.reactivex.Single

class ChangeServerHostUseCase(
    private val serverHostMapper: ServerHostMapper,
    private val hostBrandMapper: HostBrandMapper,
    private val dataStore: UserDataStore
) {
    operator fun invoke(serverHost: String): Single<HostBrand> {
        return changeHostName(serverHost)
            .map { hostBrandMapper(it) }
    }

    private fun changeHostName(serverHost: String): Single<String> {
        return Single.fromCallable {
            val cleanServerHost = serverHost.trim()
            // Blank or whitespace-only input falls back to the default host.
            val finalServerHost = if (cleanServerHost.isEmpty()) {
                NetworkConfig.defaultServerHost
            } else {
                getServerHost(cleanServerHost)
            }

            dataStore.serverHost(finalServerHost)
            finalServerHost
        }
    }

    private fun getServerHost(serverHost: String): String {
        // Input with a dot or the checked substring counts as a full host and only loses its
        // scheme prefix; a bare name like "depot" gets the fixed suffix appended.
        return if (isJustGoDomain(serverHost)) {
            serverHostMapper(serverHost)
        } else if (serverHost.contains(".")) {
            serverHostMapper(serverHost)
        } else {
            "$serverHost.courier-host.example"
        }
    }

    private fun isJustGoDomain(serverHost: String) = serverHost.contains("justgo")
}
