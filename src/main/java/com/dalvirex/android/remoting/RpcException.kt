package com.dalvirex.android.remoting

import org.restlet.data.Status

/**
 * A failed call to the courier API, with the status the server or the connector gave.
 */
class RpcException(val status: Status, message: String) : Exception(message)
