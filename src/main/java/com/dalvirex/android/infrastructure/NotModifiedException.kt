/*
 * Exception with a required, non-null message; it declares nothing else.
 */
package com.dalvirex.android.infrastructure

class NotModifiedException(override val message: String) : Exception()
