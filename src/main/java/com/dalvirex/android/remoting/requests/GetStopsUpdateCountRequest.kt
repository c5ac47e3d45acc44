/*
 * Fetches a count of stop updates from stops_updates/count with a GET and ETag use switched on.
 * The shared Jackson mapper parses the body into a StopUpdateCount. The class is marked deprecated
 * with an empty message, so callers get a warning but no replacement hint.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.StopUpdateCount
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import java.io.IOException

import org.restlet.data.Method

/**
 * REST API request that returns information on the number of the Stop object updates.
 */
@Deprecated("")
class GetStopsUpdateCountRequest(application: DalvirexApplication?,
                                 client: RESTClient?,
                                 callback: DataRequestCallback<StopUpdateCount>?) : AbstractRequest<StopUpdateCount>(application!!, client!!, "", Method.GET, callback!!) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): StopUpdateCount {
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<StopUpdateCount>() {})
    }

    init {
        setURI("stops_updates/count")
        useEtag = true
    }
}
