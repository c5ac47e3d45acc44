/*
 * Fetches pending stop updates with a GET to stops_updates with skip_stops=1 and ETag use switched
 * on. The shared Jackson mapper parses the response into a list of StopUpdate. The URI is fixed at
 * construction, and auth is not sent in the body.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import java.io.IOException

import org.restlet.data.Method

/**
 * REST API request class used for getting a list of updates for a stops.
 */
class GetStopsUpdateRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        callback: DataRequestCallback<List<StopUpdate>>?
) : AbstractRequest<List<StopUpdate>>(application!!, client!!, "", Method.GET, callback!!) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): List<StopUpdate> {
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<List<StopUpdate>>() {})
    }

    init {
        setURI("stops_updates?skip_stops=1")
        useEtag = true
    }
}
