/*
 * OkHttp interceptor that replaces each request's host with the host held in UserDataStore,
 * keeping the path and query.
 */
package com.dalvirex.android.network

import com.dalvirex.android.store.UserDataStore
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.URL

// add host stored in data store
class HostSelectionInterceptor(private val dataStore: UserDataStore) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        // The host is read on every request, so a change in the store takes effect at once, and
        // URL parsing drops any port or path from the stored value.
        val serverUrl = "https://${dataStore.serverHost()}"
        val url = req.url.newBuilder()
                .host(URL(serverUrl).host)
                .build()
        return chain.proceed(req.newBuilder().url(url).build())
    }
}
