package com.dalvirex.android.remoting.v2

/**
 * The courier API host used when the courier gives none, and the Retrofit base URL built on it.
 */
object NetworkConfig {
    var defaultServerHost = "app.courier-app.example"

    fun getDefaultServerHostForRetrofit() = "https://$defaultServerHost/courier_api/"
}
