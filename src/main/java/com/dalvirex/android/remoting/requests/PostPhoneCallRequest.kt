/*
 * Builds a POST to phone_calls with the order identifier, call type and recording time. Unlike the
 * Date-based requests, recordedAt arrives as a string and is sent unformatted, so the caller
 * decides its format.
 */
package com.dalvirex.android.remoting.requests

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import org.restlet.data.Method

class PostPhoneCallRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        jobOrderIdentifier: String,
        type: String,
        recordedAt: String,
        callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.POST, callback!!) {

    init {
        setURI("phone_calls")
        ignoreTimeout = true
        addBodyMember("order_identifier", jobOrderIdentifier)
        addBodyMember("type", type)
        addBodyMember("recorded_at", recordedAt)
    }

    override fun isPersistent(): Boolean {
        return true
    }

    override fun isAuthInBody(): Boolean {
        return true
    }

    /**
     * This returns null because the reply body is not used, and Void admits no other value.
     */
    override fun deserializeResult(data: String?): Void? {
        return null
    }

}
