/*
 * Reports a finished stop by sending a PUT to stops/{stopUuid} whose JSON body is built entirely
 * in the init block. Photo proof, jobs and signature are turned into JSON with the shared mapper
 * from AbstractRequest and then rewrapped as org.json objects before being added. The recorded
 * time uses the shared AbstractRequest date format. Any serialization failure is rethrown as an
 * RpcException with an unprocessable-entity status, so a request that cannot be built is never
 * constructed. The overrides answer fixed values: auth in body, persistent, and no result to
 * parse.
 */
package com.dalvirex.android.remoting.requests

import android.text.TextUtils

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.JobDone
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
 * REST API request class used for reporting that a Stop is finished.
 */
class FinishStopRequest(application: DalvirexApplication?,
                        client: RESTClient?,
                        stopUuid: String,
                        recordedAt: Date?,
                        signature: Signature?,
                        photoProof: PhotoProof?,
                        serviceTime: Int,
                        delayReasonKey: String?,
                        jobs: List<JobDone>?, callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", Method.PUT, callback!!) {
    override fun isAuthInBody(): Boolean {
        return true
    }

    override fun isPersistent(): Boolean {
        return true
    }

    /**
     * The response body is ignored, and the request always yields null.
     */
    override fun deserializeResult(data: String?): Void? {
        return null
    }

    init {
        setURI("stops/$stopUuid")
        ignoreTimeout = true

        addBodyMember("uuid", stopUuid)

        val dateFormat = AbstractRequest.dateFormat
        val finishedAt = dateFormat!!.format(recordedAt!!)
        addBodyMember("recorded_at", finishedAt)
        addBodyMember("service_time", serviceTime)

        // The delay reason is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(delayReasonKey)) {
            addBodyMember("additional_service_time_reason", delayReasonKey)
        }

        // A signature that is not a delivery signature adds no delivered_to, though it may still
        // add extra info and signature below.
        if (signature != null && signature.isDeliverySignature) {
            addBodyMember("delivered_to", signature.deliveredTo)
        }

        if (photoProof != null) {
            try {
                val o = AbstractRequest.mapper!!.writeValueAsString(photoProof)
                // The mapper's string output is reparsed into a JSONObject so it nests as an
                // object rather than as a quoted string.
                addBodyMember("photo_proof", JSONObject(o))
            } catch (e: Exception) {
                Timber.e(e)
                // The error is logged before rethrowing, unlike the jobs block below, which
                // rethrows without logging.
                throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
            }
        }

        try {
            val jsonArray = JSONArray(AbstractRequest.mapper!!.writeValueAsString(jobs))
            for (i in 0 until jsonArray.length()) {
                // A JSON null value reads back through getString as the text "null", so jobs whose
                // collect_on_delivery is null lose the key instead of sending it. A job object
                // without that key makes getString throw, and the catch below turns that into
                // RpcException.
                if (jsonArray.getJSONObject(i).getString("collect_on_delivery") == "null") {
                    jsonArray.getJSONObject(i).remove("collect_on_delivery")
                }
            }
            addBodyMember("jobs", jsonArray)

            if (signature != null) {
                val safePlace = signature.safePlace
                if (safePlace != null) {
                    val name = signature.name
                    // The name is sent only when safePlace is exactly "other" and name is not "".
                    // For example, safePlace "garage" sends "garage", and safePlace "other" with
                    // name "Porch" sends "Porch".
                    if (name == "" || safePlace != "other") {
                        addBodyMember("delivered_to_extra_info", safePlace)
                    } else {
                        addBodyMember("delivered_to_extra_info", name)
                    }
                }
                if (signature.isSignatureRequired) {
                    if (safePlace != null) {
                        // This mutates the caller's Signature. It has to come after the extra-info
                        // choice above, which reads the original name.
                        signature.name = safePlace
                    }
                    addBodyMember("signature", JSONObject(AbstractRequest.mapper!!.writeValueAsString(signature)))
                }
            }
        } catch (e: Exception) {
            throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
        }
    }
}
