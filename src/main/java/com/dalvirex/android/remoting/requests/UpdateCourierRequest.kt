/*
 * Sends a PUT to courier that sets vehicle_type from vehicleName and expects no result. It reports
 * fixed flags to the base request: persistent true, mandatory false and auth in body true.
 */
package com.dalvirex.android.remoting.requests

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import org.restlet.data.Method

class UpdateCourierRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        vehicleName: String?,
        callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.PUT, callback!!) {

    init {

        setURI("courier")
        // The vehicleName is passed through even when null, since this class does no check.
        addBodyMember("vehicle_type", vehicleName)
    }

    override fun isPersistent(): Boolean {
        return true
    }

    override fun isMandatory(): Boolean {
        return false
    }

    override fun isAuthInBody(): Boolean {
        return true
    }

    override fun deserializeResult(data: String?): Void? {
        return null
    }

}
