/*
 * Fetches the stop list with a GET and parses it into StopOld objects with the shared Jackson
 * mapper. The URI is chosen each time the request executes, not at construction, so it follows the
 * data store's current today mode. ETag use is switched on in init.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import java.io.IOException

import org.json.JSONException
import org.restlet.data.Method

/**
 * REST API request class used for getting a list of the Stop objects.
 */
class GetStopsRequest(application: DalvirexApplication?,
                      client: RESTClient?,
                      callback: DataRequestCallback<List<StopOld>>?) : AbstractRequest<List<StopOld>>(application!!, client!!, "", Method.GET, callback!!) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun executeRequest(): List<StopOld>? {
        // In today mode the query limits the list to how_many_days=1. Otherwise it asks for plain
        // stops.
        if (dataStore.todayMode()) {
            setURI("stops?how_many_days=1")
        } else {
            setURI("stops")
        }

        // The !! turns a null result from the base execution into a NullPointerException instead
        // of returning null.
        return super.executeRequest()!!
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): List<StopOld> {
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<List<StopOld>>() {})
    }

    init {
        useEtag = true
    }
}
