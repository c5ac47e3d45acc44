/*
 * Fetches the update for one stop with a GET to stops_updates/{offerId}, with ETag use switched
 * on. The response text is parsed by the shared Jackson mapper into a SingleStopUpdate. Auth is
 * not sent in the body, and the URI is fixed when the request is constructed.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.SingleStopUpdate
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import java.io.IOException

import org.restlet.data.Method

/**
 * REST API request class used for getting a specific details for the Stop object.
 */
class GetSingleStopsUpdateRequest(application: DalvirexApplication?,
                                  client: RESTClient?,
                                  offerId: String,
                                  callback: DataRequestCallback<SingleStopUpdate>?) : AbstractRequest<SingleStopUpdate>(application!!, client!!, "", Method.GET, callback!!) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): SingleStopUpdate {
        // A parse failure surfaces as the IOException declared above.
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<SingleStopUpdate>() {})
    }

    init {
        setURI("stops_updates/$offerId")
        useEtag = true
    }
}
