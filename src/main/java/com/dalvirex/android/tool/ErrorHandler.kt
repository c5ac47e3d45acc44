package com.dalvirex.android.tool

import org.restlet.data.Status

/**
 * The interface to handle errors in API level.
 */
interface ErrorHandler {
    /**
     * errorStatus is the Restlet Status carrying the HTTP code for the message.
     */
    fun setError(error: String?, errorStatus: Status?)
}
