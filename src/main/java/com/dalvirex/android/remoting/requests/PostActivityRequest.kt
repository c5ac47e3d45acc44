/*
 * Builds a POST to the activity path whose body holds an optional activity label, the location as
 * a nested JSON object and the formatted recording time. All of these are set in the constructor,
 * so the request is complete once built. The overrides only report fixed flags to the base request
 * and parse nothing from the reply.
 */
package com.dalvirex.android.remoting.requests

import android.location.Location
import android.text.TextUtils
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import org.restlet.data.Method

class PostActivityRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        location: Location,
        recordedAt: Date?,
        activity: String?,
        callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.POST, callback!!) {

    init {
        setURI("activity")

        // TextUtils.isEmpty is true for both null and "", so either one leaves the activity key
        // out.
        if (!TextUtils.isEmpty(activity)) {
            addBodyMember("activity", activity)
        }
        addBodyMember("location", convertLocationToJson(location))

        // Both values are forced with !!, so a null recordedAt or dateFormat throws
        // NullPointerException while the request is being constructed.
        addBodyMember("recorded_at", dateFormat!!.format(recordedAt!!))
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

    private fun convertLocationToJson(location: Location): JSONObject {
        val obj = JSONObject()
        // A NaN or infinite value makes putOpt throw, and the object then keeps only the keys put
        // before it.
        try {
            obj.putOpt("latitude", location.latitude)
            obj.putOpt("longitude", location.longitude)
            obj.putOpt("altitude", location.altitude)
            obj.putOpt("accuracy", location.accuracy)
            obj.putOpt("heading", location.bearing)
            obj.putOpt("speed", location.speed)
        } catch (e: JSONException) {
            logError(e)
        }

        return obj
    }

}
