/*
 * Exception whose message is required and non-null, overriding Throwable's nullable one.
 */
package com.dalvirex.android.infrastructure

class ForbiddenApiException(override val message: String) : Exception()
