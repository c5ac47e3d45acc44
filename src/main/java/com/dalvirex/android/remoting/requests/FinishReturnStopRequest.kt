/*
 * Builds a persistent PUT to the return_stop resource, with the auth token in the body and
 * timeouts ignored. The constructor assembles the whole JSON body, serializing photo proof,
 * packages and signature through the shared ObjectMapper and re-parsing them as org.json values.
 * Any serialization failure throws RpcException from the constructor. The response body is
 * ignored. Because isPersistent is true, a connector failure makes WebServiceEngine store the
 * request instead of reporting an error.
 */
package com.dalvirex.android.remoting.requests

import android.text.TextUtils
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.PackageReturnDone
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Signature
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import com.dalvirex.android.remoting.RpcException
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import org.restlet.data.Method.PUT
import org.restlet.data.Status
import timber.log.Timber

/**
 * application, client, recordedAt and callback are dereferenced with !!, so each must be non-null.
 */
class FinishReturnStopRequest(application: DalvirexApplication?,
                              client: RESTClient?,
                              stopUuid: String,
                              recordedAt: Date?,
                              signature: Signature?,
                              photoProof: PhotoProof?,
                              serviceTime: Int,
                              delayReasonKey: String?,
                              packages: List<PackageReturnDone>?,
                              callback: DataRequestCallback<Void>?) : AbstractRequest<Void>(application!!, client!!, "", PUT, callback!!) {

    override fun isAuthInBody(): Boolean {
        return true
    }

    init {
        setURI("return_stop")
        ignoreTimeout = true
        addBodyMember("fake_uuid", stopUuid)
        addBodyMember("recorded_at", AbstractRequest.dateFormat!!.format(recordedAt!!))
        addBodyMember("service_time", serviceTime)
        if (!TextUtils.isEmpty(delayReasonKey))
            addBodyMember("additional_service_time_reason", delayReasonKey)

        if (signature != null && signature.isDeliverySignature) {
            addBodyMember("delivered_to", signature.deliveredTo)
        }

        photoProof?.let {
            try {
                addBodyMember("photo_proof", JSONObject(AbstractRequest.mapper!!.writeValueAsString(it)))
            } catch (e: Exception) {
                Timber.e(e)
                throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
            }
        }

        try {
            addBodyMember("packages", JSONArray(AbstractRequest.mapper!!.writeValueAsString(packages)))

            if (signature != null) {
                val safePlace = signature.safePlace
                if (safePlace != null) {
                    val name = signature.name
                    // Example: safePlace other with name Porch sends Porch; other with an empty
                    // name sends other; other with a null name sends nothing, since null != "" is
                    // true and putOpt skips null values.
                    if (name != "" && safePlace == "other") {
                        addBodyMember("delivered_to_extra_info", name)
                    } else {
                        addBodyMember("delivered_to_extra_info", safePlace)
                    }
                }

                if (signature.isSignatureRequired) {
                    if (safePlace != null) {
                        // Overwrites the caller's Signature name with the safe place before
                        // serialization, so the sent signature carries the safe place as its name.
                        signature.name = safePlace
                    }

                    addBodyMember("signature", JSONObject(AbstractRequest.mapper!!.writeValueAsString(signature)))
                }
            }
        } catch (e: Exception) {
            throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, "error while serializing")
        }

    }

    /**
     * Returns null whatever the response; only success or failure matters to the callback.
     */
    protected override fun deserializeResult(data: String?): Void? {
        return null
    }

    override fun isPersistent() = true
}
