/*
 * Exception with a required non-null message, for API not-found errors.
 */
package com.dalvirex.android.domain.exception

class NotFoundApiException(override val message: String) : Exception()
