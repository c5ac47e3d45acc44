/*
 * A Throwable subtype with no message or fields, whose meaning lies only in its class.
 */
package com.dalvirex.android.domain.exception

class LocationMockException : Throwable()
