package com.dalvirex.android.domain.exception

/**
 * The server could not be reached; the cause is the connection error.
 */
class NetworkConnectionException(override val message: String?, override val cause: Throwable) : Exception()
