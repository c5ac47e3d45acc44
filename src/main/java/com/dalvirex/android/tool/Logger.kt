/*
 * Sends log lines to Timber only when Constants.LOCAL_LOGGING is true, tagging each with the
 * caller's simple class name; otherwise every call does nothing.
 */
package com.dalvirex.android.tool

import com.dalvirex.android.Constants
import timber.log.Timber

object Logger {

    /**
     * A null caller logs under the tag "Debug"; a null message throws when logging is on.
     */
    fun <T> d(caller: T?, message: String?) {
        if (Constants.LOCAL_LOGGING) {
            Timber.tag(caller?.javaClass?.simpleName ?: "Debug").d(message!!)
        }
    }

    /**
     * Logs with no caller, so the tag is always "Debug".
     */
    fun d(message: String?) {
        if (Constants.LOCAL_LOGGING) {
            d(null, message)
        }
    }

    fun <T : Any> w(caller: T, message: String?) {
        if (Constants.LOCAL_LOGGING) {
            Timber.tag(caller.javaClass.simpleName).w(message!!)
        }
    }

    fun <T : Any> e(caller: T, message: String?) {
        if (Constants.LOCAL_LOGGING) {
            Timber.tag(caller.javaClass.simpleName).e(message!!)
        }
    }

    fun <T : Any> i(caller: T, message: String?) {
        if (Constants.LOCAL_LOGGING) {
            Timber.tag(caller.javaClass.simpleName).i(message!!)
        }
    }
}
