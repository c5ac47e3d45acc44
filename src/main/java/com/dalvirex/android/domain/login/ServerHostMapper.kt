package com.dalvirex.android.domain.login

class ServerHostMapper {
    operator fun invoke(serverHost: String): String {
        return when {
            serverHost.startsWith("https://") -> serverHost.substring(8)
            serverHost.startsWith("http://") -> serverHost.substring(7)
            else -> serverHost
        }
    }
}
