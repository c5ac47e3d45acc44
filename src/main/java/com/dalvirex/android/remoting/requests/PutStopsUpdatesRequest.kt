/*
 * Sends a PUT to stops_updates/<courierOfferId> with no body members and parses the reply into a
 * StopUpdate. Unlike the POST requests, it reports auth as not carried in the body.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import java.io.IOException
import org.restlet.data.Method

class PutStopsUpdatesRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        courierOfferId: String,
        callback: DataRequestCallback<StopUpdate>?) : AbstractRequest<StopUpdate>(application!!, client!!, "", Method.PUT, callback!!) {

    init {
        // The courierOfferId is interpolated into the path as given, and this class does no
        // encoding.
        setURI("stops_updates/$courierOfferId")
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): StopUpdate {
        // The empty anonymous TypeReference subclass passes the StopUpdate target type to the
        // mapper.
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<StopUpdate>() {

        })
    }

    override fun isAuthInBody(): Boolean {
        return false
    }
}
