/*
 * Throwable carrying a required message; it extends Throwable directly, not Exception.
 */
package com.dalvirex.android.tool

class BadTimezoneException(override val message: String) : Throwable() {
}
