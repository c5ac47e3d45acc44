/*
 * Sends a PUT to auth carrying the push token and reads the reply as an Auth object through the
 * shared mapper. It reports auth as not carried in the body.
 */
package com.dalvirex.android.remoting.requests

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.Auth
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import java.io.IOException
import org.restlet.data.Method

class UpdatePushTokenRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        pushToken: String?,
        callback: DataRequestCallback<Auth>?) : AbstractRequest<Auth>(application!!, client!!, "", Method.PUT, callback!!) {

    init {
        setURI("auth")
        addBodyMember("push_token", pushToken)
    }

    override fun isAuthInBody(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): Auth {
        // The whole reply is read as one Auth, and a malformed reply makes the mapper throw an
        // IOException.
        return AbstractRequest.mapper!!.readValue(data, Auth::class.java)
    }
}
