package com.dalvirex.android.remoting

/**
 * Result contract for one web request. T is the type of a successful result.
 */
interface DataRequestCallback<T> {

    // methods to communicate with activity
    fun onWebServiceResult(result: T?)

    fun onWebServiceException(exception: Exception)

    fun onRequestStored()
}
