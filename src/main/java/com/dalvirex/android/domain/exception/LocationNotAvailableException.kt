/*
 * Throwable signalling that location is unavailable, optionally wrapping the underlying cause.
 */
package com.dalvirex.android.domain.exception

class LocationNotAvailableException(cause: Throwable? = null) : Throwable(cause)
