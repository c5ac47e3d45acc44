/*
 * Fetches the tour list with a GET on the tours path and parses it into TourOld objects. Unlike
 * the other requests here, its constructor parameters are non-null, and the lang value is passed
 * both to the base class and into the query string. The query is built when the request executes,
 * so it reflects the data store's today mode at that moment.
 */
package com.dalvirex.android.remoting.requests

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import org.json.JSONException
import org.restlet.data.Method

private const val URI = "tours"

/**
 * REST API request class used for getting a list of the Tour objects.
 */
class GetToursRequest(application: DalvirexApplication,
                      client: RESTClient,
                      lang: String,
                      callback: DataRequestCallback<List<TourOld>>) : AbstractRequest<List<TourOld>>(application, client, lang, Method.GET, callback) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun executeRequest(): List<TourOld>? {
        if (dataStore.todayMode()) {
            // For example, lang "de" in today mode gives "tours?how_many_days=1&lang=de", and
            // outside today mode it gives "tours?lang=de".
            setURI(URI + "?how_many_days=1&lang=" + lang)
        } else {
            setURI("$URI?lang=$lang")
        }

        return super.executeRequest()
    }

    @Throws(JsonProcessingException::class)
    override fun deserializeResult(data: String?): List<TourOld> {
        // A local copy shadows the parameter so that a null or empty body can be replaced before
        // parsing.
        var data = data
        if (data.isNullOrEmpty()) {
            // An empty response is treated as an empty list.
            data = "[]"
        }
        return AbstractRequest.mapper!!.readValue(data, object : TypeReference<List<TourOld>>() {})
    }
}
