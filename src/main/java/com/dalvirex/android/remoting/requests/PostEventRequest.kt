/*
 * Builds a POST to delivery_events that reports one event for one or more jobs. The job uuids,
 * type, formatted recording time and service time are always sent; retry time, delay reason, photo
 * proof and signature are added only when present. Photo proof and signature are written to JSON
 * by the shared mapper and re-parsed into JSONObject, so they nest as objects rather than as
 * quoted strings. Any serialization failure is thrown as RpcException from the constructor, so no
 * half-built request is returned.
 */
package com.dalvirex.android.remoting.requests

import android.text.TextUtils
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Signature
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import com.dalvirex.android.remoting.RpcException
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import org.restlet.data.Method
import org.restlet.data.Status
import timber.log.Timber

/**
 * Every nullable base argument is forced with !!, so a null application, client or callback throws
 * before any body member is added.
 */
class PostEventRequest(
        application: DalvirexApplication?,
        client: RESTClient?,
        jobUuids: List<String>?,
        type: String?,
        recordedAt: Date?,
        retryAt: Date?,
        signature: Signature?,
        photoProof: PhotoProof?,
        serviceTime: Int,
        delayReasonKey: String?,
        callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.POST, callback!!) {

    init {
        setURI("delivery_events")
        ignoreTimeout = true
        addBodyMember("job_uuids", JSONArray(jobUuids))
        addBodyMember("type", type)
        addBodyMember("recorded_at", dateFormat!!.format(recordedAt!!))
        addBodyMember("service_time", serviceTime)
        if (retryAt != null) {
            addBodyMember("retry_at", dateFormat!!.format(retryAt))
        }

        // The value is sent under the key additional_service_time_reason, and a null or empty key
        // leaves it out.
        if (!TextUtils.isEmpty(delayReasonKey)) {
            addBodyMember("additional_service_time_reason", delayReasonKey)
        }

        if (photoProof != null) {
            try {
                val json = AbstractRequest.mapper!!.writeValueAsString(photoProof)
                addBodyMember("photo_proof", JSONObject(json))
            } catch (e: Exception) {
                Timber.e(e)
                throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
            }

        }

        try {
            // A signature whose isSignatureRequired is false is not sent at all, and failures here
            // are rethrown without logging.
            if (signature != null && signature.isSignatureRequired) {
                val json = AbstractRequest.mapper!!.writeValueAsString(signature)
                addBodyMember("signature", JSONObject(json))
            }
        } catch (e: Exception) {
            throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
        }

    }

    override fun isPersistent(): Boolean {
        return true
    }

    override fun isAuthInBody(): Boolean {
        return true
    }

    override fun deserializeResult(data: String?): Void? {
        return null
    }

}
