/*
 * Logs out by sending a DELETE to auth, then wipes local session state. The callback is passed
 * through unchecked here, unlike the other requests, which assert it is non-null.
 */
package com.dalvirex.android.remoting.requests

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import org.json.JSONException
import org.restlet.data.Method

class LogoutRequest(application: DalvirexApplication?,
                    client: RESTClient?,
                    callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.DELETE, callback) {
    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun executeRequest(): Void? {
        // The token is cleared and local data wiped only after this call returns. If it throws,
        // both stay as they were.
        super.executeRequest()
        dataStore.authToken("")
        dataStore.clearLocalData()
        return null
    }

    override fun deserializeResult(data: String?): Void? {
        return null
    }

    init {
        setURI("auth")
    }
}
