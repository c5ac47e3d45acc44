/*
 * Builds a POST to statuses that reports the device location with an optional event and stop uuid,
 * a derived device id and the formatted recording time. The body follows the same pattern as the
 * activity request, with its own copy of the location-to-JSON conversion. Like that request, it
 * reports fixed flags and parses no result.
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

class PostStatusRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        location: Location,
        recordedAt: Date?,
        event: String?,
        stopUuid: String?,
        callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.POST, callback!!) {

    init {
        setURI("statuses")
        // The device_id is the decimal String.hashCode of the two dataStore values joined, so it
        // can be negative and different inputs may collide; for example, "ab" hashes to 97*31+98 =
        // 3105.
        addBodyMember("device_id", (dataStore.UUID() + dataStore.authEmail()).hashCode().toString())
        if (!TextUtils.isEmpty(event)) {
            addBodyMember("event", event)
        }
        // Only null leaves the stop uuid out, so an empty string is still sent, unlike event.
        if (stopUuid != null) {
            addBodyMember("stop_uuid", stopUuid)
        }
        addBodyMember("location", convertLocationToJson(location))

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
