/*
 * Sends JSON requests over HTTPS through Restlet and turns the outcome into a RESTResponse or an
 * RpcException. send gzips the body, adds an If-None-Match condition and a lang parameter, then
 * reads the reply text and etag. For stop and return-stop calls it also carries server-assigned
 * package identifiers into the checked states in UserDataStore and the tours in the local
 * repository. Read failures are reported to Crashlytics with the reply attached, and
 * throwExceptionOnError then either deletes a rejected stored request or raises an error built
 * from the server's errors array.
 */
package com.dalvirex.android.remoting

import android.content.res.Resources
import android.text.TextUtils
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.Constants
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.local.Request
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.model.FinishStopUpdate
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.remoting.requests.AbstractRequest
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.UserDataStore
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.restlet.Client
import org.restlet.Context
import org.restlet.data.Encoding
import org.restlet.data.Method
import org.restlet.data.Protocol
import org.restlet.data.Status
import org.restlet.data.Tag
import org.restlet.engine.application.EncodeRepresentation
import org.restlet.ext.json.JsonRepresentation
import org.restlet.representation.Representation
import org.restlet.resource.ClientResource
import org.restlet.resource.Resource
import timber.log.Timber

/**
 * Each send builds its own Context, Client and ClientResource through createClientResource, so no
 * connection object is shared between calls.
 */
class RESTClient(
    private val application: DalvirexApplication,
    private val database: DalvirexDatabase,
    private val stopListLocalRepo: TourListLocalRepository
) {
    private val resources: Resources = application.resources
    /**
     * Read from the application's static store; it supplies the checked package states changed in
     * send and the auth email used when loading stored requests.
     */
    private val dataStore: UserDataStore = DalvirexApplication.userDataStore
    private var uri: String = ""

    /**
     * Returns the status, body text and etag (empty string when absent) of a successful or 304
     * reply, and also returns a 404/422/400 reply when storedRequest is given, after deleting that
     * stored request. Offline, read failures and all other error statuses end in RpcException.
     */
    @Throws(RpcException::class)
    fun send(offlineEngine: OfflineEngine?, method: Method, uri: String, etag: String?, body: JSONObject?, ignoreTimeout: Boolean, storedRequest: Request? = null): RESTResponse {
        this.uri = uri
        var bodyString: String? = null
        if (body != null) {
            val bodyToSend = body.toString()
            // JSONObject.toString escapes slashes, and the regex matches a backslash followed by a
            // slash, so a value written as "a\/b" is sent as "a/b".
            bodyString = bodyToSend.replace("\\\\/".toRegex(), "/")
        }
        Timber.d("${method.name} $uri")
        Timber.d("Body: %s", if (bodyString != null) bodyString else "null")

        // Without a connection no request is built and the method goes straight to the network
        // RpcException at the end.
        if (application.hasInternet()) {
            val resource = createClientResource(ignoreTimeout)

            val request = org.restlet.Request(method, uri)
            if (bodyString != null) {
                // The JSON body is sent gzip-encoded.
                request.entity = EncodeRepresentation(Encoding.GZIP, JsonRepresentation(bodyString))
            }
            // Only a GET with a non-empty etag becomes conditional; the server may then answer
            // 304, which throwExceptionOnError lets through as success.
            if (method == Method.GET && !TextUtils.isEmpty(etag)) {
                Timber.d("If-None-Match: %s", etag)
                request.conditions.noneMatch.add(Tag(etag, false))
            }

            resource.request = request
            // The language of the default locale, such as "de", is added as the lang query
            // parameter.
            val currentLanguageCode = Locale.getDefault().language
            if (!TextUtils.isEmpty(currentLanguageCode)) {
                resource.addQueryParameter("lang", currentLanguageCode)
            }

            // These live outside the try so the failure reporting below can attach whatever reply
            // and etag were read before the exception.
            var responseJsonString = ""
            var resultEtag: String? = null
            var logResult = true
            var hasException = false
            var exception: Exception? = null
            var assertion: AssertionError? = null
            try {
                val responseEntity: Representation? = resource.handle()
                responseJsonString = getDataFromEntity(resource, responseEntity)
                val tag = responseEntity?.tag
                if (tag != null) {
                    // A tag without a name still yields an empty etag instead of null.
                    resultEtag = tag.name ?: ""
                }
                // Matched by substring on the URI, so any path containing either fragment triggers
                // the local identifier update.
                if (uri.contains("/stops/") || uri.contains("/return_stop")) {
                    if (responseJsonString.isNotEmpty()) {
                        // the server may have assigned new package identifiers,
                        // carry them over to the locally stored checked states
                        try {
                            // The checked array is changed in place and written back only when
                            // checkedStatesChanged is set, on the normal path and on the failure
                            // path alike.
                            val checked: JSONArray = dataStore.getChecked()
                            val updatedIdentifiers: MutableMap<String, String> = HashMap()
                            var checkedStatesChanged = false
                            try {
                                val finishStopUpdate: FinishStopUpdate? = AbstractRequest.mapper!!.readValue(responseJsonString, object : TypeReference<FinishStopUpdate>() {})
                                if (finishStopUpdate != null) {
                                    // A return-stop reply with an offline engine only re-links
                                    // stored requests; every other matching reply renames package
                                    // keys inside the checked states.
                                    if (!uri.contains("/return_stop") || offlineEngine == null) {
                                        for (job in finishStopUpdate.jobs) {
                                            for (i in 0 until checked.length()) {
                                                val identifiersForModification: MutableMap<String, String> = HashMap()
                                                val checkedObject = checked.getJSONObject(i)
                                                if (checkedObject.has("checkedPackagesWithIdentifier") && job.uuid != checkedObject.getString("jobUuid")) {
                                                    val identifiersFromCheckedObject = checkedObject.getJSONObject("checkedPackagesWithIdentifier")
                                                    val iterator = identifiersFromCheckedObject.keys()
                                                    while (iterator.hasNext()) {
                                                        val key = iterator.next()
                                                        val packageObject = identifiersFromCheckedObject.getJSONObject(key)
                                                        val externalIdFromSelectedPackage: String? = if (packageObject.has("checkedPackagesExternalId")) packageObject.getString("checkedPackagesExternalId") else null
                                                        for (job_package in job.packages) {
                                                            // Only keys containing an underscore are renamed,
                                                            // and a package matches when its externalId equals
                                                            // the stored checkedPackagesExternalId; an entry
                                                            // with no stored external id therefore matches only
                                                            // a package whose externalId is also null.
                                                            if (job_package.externalId == externalIdFromSelectedPackage && key.contains("_")) {
                                                                identifiersForModification[key] = job_package.identifier!!
                                                                updatedIdentifiers[key] = job_package.identifier!!
                                                                checkedStatesChanged = true
                                                            }
                                                        }
                                                    }
                                                    // Renames are collected first and applied after the
                                                    // keys() iteration, because adding and removing keys
                                                    // while that iterator is live would break it.
                                                    for ((key, value) in identifiersForModification) {
                                                        // Moves the stored package object to the server
                                                        // identifier, so an entry under "12_3" ends up under
                                                        // the identifier the job package now carries.
                                                        identifiersFromCheckedObject.put(value, identifiersFromCheckedObject.remove(key))
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Replaces the fake_uuid sent in the request body with the
                                        // uuid the server returned; a null body or missing field
                                        // throws and lands in the outer catch, which only turns
                                        // off result logging.
                                        offlineEngine.updateLocationStoredRequests(body!!.getString("fake_uuid"), finishStopUpdate.uuid!!)
                                    }
                                }
                                // Second pass: in every checked entry, keys still under an
                                // identifier recorded in updatedIdentifiers are renamed, and the
                                // same rename is applied to delivery-job packages of every stop in
                                // the locally stored tours.
                                for (checked_item in 0 until checked.length()) {
                                    val checkedObject = checked.getJSONObject(checked_item)
                                    if (checkedObject.has("checkedPackagesWithIdentifier")) {
                                        val identifiersFromCheckedObject = checkedObject.getJSONObject("checkedPackagesWithIdentifier")
                                        val iterator = identifiersFromCheckedObject.keys()
                                        val identifiersForModification: MutableMap<String, String> = HashMap()
                                        while (iterator.hasNext()) {
                                            val key = iterator.next()
                                            for ((key1, value) in updatedIdentifiers) {
                                                if (key == key1) {
                                                    identifiersForModification[key] = value
                                                }
                                            }
                                        }
                                        // Tours are reloaded for each checked entry that has a
                                        // package map, and the renames are made on those loaded
                                        // objects before saving.
                                        val tours = stopListLocalRepo.getTours()
                                        val checkedStops: MutableList<StopOld> = ArrayList()
                                        for (tour in tours) {
                                            checkedStops.addAll(tour.stops)
                                        }
                                        val renamedPackageIdentifiers: MutableMap<String, String> = HashMap()
                                        var edited = false
                                        for ((key, value) in identifiersForModification) {
                                            identifiersFromCheckedObject.put(value, identifiersFromCheckedObject.remove(key))

                                            for (returnStop in checkedStops) {
                                                for (job in returnStop.jobs!!) {
                                                    if (job.isDelivery) {
                                                        for (jobPackage in job.packages) {
                                                            if (jobPackage.identifier == key) {
                                                                renamedPackageIdentifiers[jobPackage.identifier!!] = value
                                                                jobPackage.identifier = value
                                                                edited = true
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Only when a package identifier actually changed is the
                                        // rename map passed to the offline engine, if there is
                                        // one, and the edited tours saved.
                                        if (edited) {
                                            offlineEngine?.updateReturnStopUpdateRequest(renamedPackageIdentifiers)
                                            DalvirexApplication.stopListRepository.saveTours(tours)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // Renames already made are persisted before rethrowing, so a
                                // failure halfway through does not lose them.
                                if (checkedStatesChanged) {
                                    dataStore.saveCheckedStates(checked)
                                }
                                throw e
                            }
                            if (checkedStatesChanged) {
                                dataStore.saveCheckedStates(checked)
                            }
                        } catch (e: Exception) {
                            // a failed local update does not fail the request
                            logResult = false
                        }
                    }
                }
                // When the local update failed, the result and etag are not logged, but the
                // request itself still counts as successful.
                if (logResult) {
                    Timber.d("Result: %s", responseJsonString)
                    Timber.d("Etag: %s", if (resultEtag == null) "null" else resultEtag)
                }
            } catch (e: Exception) {
                hasException = true
                exception = e
            } catch (e: AssertionError) {
                // An AssertionError thrown while sending or reading is kept apart from ordinary
                // exceptions and checked first below.
                assertion = e
            }
            // Both failure kinds become a BAD_REQUEST RpcException carrying the throwable's text,
            // after the reply and etag are attached to Crashlytics.
            if (assertion != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("Result", responseJsonString)
                FirebaseCrashlytics.getInstance().setCustomKey("Etag", if (resultEtag == null) "null" else resultEtag)
                throw RpcException(Status.CLIENT_ERROR_BAD_REQUEST, assertion.toString())
            }
            if (hasException) {
                val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                firebaseCrashlytics.setCustomKey("Result data", if (responseJsonString.isEmpty()) "empty" else responseJsonString)
                FirebaseCrashlytics.getInstance().setCustomKey("Etag", if (resultEtag == null) "null" else resultEtag)
                throw RpcException(Status.CLIENT_ERROR_BAD_REQUEST, exception.toString())
            }
            // Runs only after a clean read; for a rejected stored request it returns normally, so
            // the response below can carry a 4xx status.
            throwExceptionOnError(resource, responseJsonString, storedRequest)
            return RESTResponse(resource.status, responseJsonString, resultEtag ?: "")
        } else {
            throw RpcException(Status.CONNECTOR_ERROR_CONNECTION, resources.getString(R.string.remoting_error_network))
        }
    }

    /**
     * Does nothing for any success status or 304. A 404, 422 or 400 tied to a stored request
     * deletes that request without throwing; every other failure throws RpcException with the
     * server's messages or the status description.
     */
    @Throws(RpcException::class)
    private fun throwExceptionOnError(resource: Resource, responseJsonString: String?, notValidRequest: Request? = null) {
        val status = resource.status
        Timber.d("Status: %s", status.toString())

        if (!status.isSuccess && status != Status.REDIRECTION_NOT_MODIFIED) {
            if ((status == Status.CLIENT_ERROR_NOT_FOUND || status == Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY ||
                status == Status.CLIENT_ERROR_BAD_REQUEST) && notValidRequest != null
            ) {
                val requestDao = database.requestDao()
                val duplicatesRequest = Collections.synchronizedList(
                    requestDao.getAllByTimestampAsc(dataStore.authEmail()).subscribeOn(Schedulers.io()).blockingGet()
                )
                duplicatesRequest.remove(notValidRequest)
                // Deletes the rejected stored request by id and blocks until the deletion
                // completes, so it cannot be sent again.
                requestDao.deleteById(notValidRequest.id).subscribeOn(Schedulers.io()).blockingAwait()
            } else {
                var errorMessage = ""
                try {
                    // A body that is not a JSON object or has no errors array leaves errorMessage
                    // empty, and the status description is used instead.
                    val jsonResponse = JSONObject(responseJsonString!!)
                    val errorsObject = jsonResponse.getJSONArray("errors")
                    val stringBuilder = StringBuilder()
                    // Entries without a message are skipped; errors
                    // [{"message":"a"},{"message":"b"}] produce "a<br>b<br>".
                    for (i in 0 until errorsObject.length()) {
                        try {
                            val errorObject = errorsObject.getJSONObject(i)
                            stringBuilder.append(errorObject.getString("message")).append("<br>")
                        } catch (e: JSONException) {
                        }
                    }
                    errorMessage = stringBuilder.toString()
                } catch (e: JSONException) {
                }

                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = status.description!!
                }

                FirebaseCrashlytics.getInstance().setCustomKey("RpcException status", status.toString())
                FirebaseCrashlytics.getInstance().setCustomKey("RpcException message", errorMessage)
                // URL and body are attached only when a stored request exists; the body goes
                // through logBodyToFirebase first.
                if (notValidRequest != null) {
                    FirebaseCrashlytics.getInstance().setCustomKey("url", notValidRequest.url)
                    FirebaseCrashlytics.getInstance().setCustomKey("body", logBodyToFirebase(notValidRequest.body))
                }
                throw RpcException(status, errorMessage)
            }
        }
    }

    /**
     * Returns the JSON body with image and signature data replaced by short markers before it is
     * sent to Crashlytics; a body that is not a JSON object, or a photo_proof without data_uris,
     * throws JSONException.
     */
    fun logBodyToFirebase(body: String): String {
        val jsonObject = JSONObject(body)
        var imagesObject: JSONObject? = null
        var signatureObject: JSONObject? = null
        if (jsonObject.has("photo_proof")) {
            imagesObject = jsonObject.getJSONObject("photo_proof")
        }
        if (imagesObject != null) {
            val dataUris = imagesObject.getJSONArray("data_uris")
            var removed = 0
            // Removes index 0 once per original element, emptying the array; with three data URIs
            // it becomes ["had Images: 3"].
            for (i in 0 until dataUris.length()) {
                dataUris.remove(0)
                removed++
            }
            if (removed > 0) {
                dataUris.put("had Images: $removed")
            }
        }
        if (jsonObject.has("signature")) {
            signatureObject = jsonObject.getJSONObject("signature")
        }
        if (signatureObject != null) {
            var signatureDataUri: String? = null
            if (signatureObject.has("data_uri")) {
                signatureDataUri = signatureObject.getString("data_uri")
            }
            // Only a non-empty signature data URI is replaced by the marker; an empty one is left
            // as it is.
            if (signatureDataUri != null && signatureDataUri.isNotEmpty()) {
                signatureObject.remove("data_uri")
                signatureObject.put("data_uri", "had signature")
            }
        }
        return jsonObject.toString()
    }

    /**
     * Returns "" for a missing or empty entity or blank text. A failure while reading the text is
     * logged locally and rethrown as RpcException with the resource's current status.
     */
    @Throws(RpcException::class)
    private fun getDataFromEntity(resource: ClientResource, entity: Representation?): String {
        var data = ""
        try {
            if (entity != null && !entity.isEmpty) {
                val text = entity.text
                data = if (TextUtils.isEmpty(text)) "" else text
            }
        } catch (e: Exception) {
            logError(e)
            throw RpcException(resource.status, resources.getString(R.string.remoting_error_webservice))
        }

        return data
    }

    /**
     * Builds a fresh HTTPS client chain for one request; with skipTimeout set, no socket timeout
     * parameter is added.
     */
    private fun createClientResource(skipTimeout: Boolean): ClientResource {
        val context = Context()
        if (!skipTimeout) {
            // Socket timeout in milliseconds, so a request stalls at most 15 seconds on the
            // socket.
            context.parameters.add("socketTimeout", "15000")
        }
        val client = Client(context, Protocol.HTTPS)
        // Created with an empty URI because send replaces the whole request, URI included, before
        // calling handle.
        val resource = ClientResource("")
        // Failed calls are retried up to RETRY_ATTEMPTS times before the error reaches send.
        resource.setRetryAttempts(RETRY_ATTEMPTS)
        resource.setRetryOnError(true)
        resource.next = client
        resource.protocol = Protocol.HTTPS

        return resource
    }

    /**
     * Prints the stack trace only when local logging is switched on; otherwise the exception is
     * dropped here and only the RpcException reaches the caller.
     */
    private fun logError(e: Exception) {
        if (Constants.LOCAL_LOGGING) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Retry count given to every ClientResource built by createClientResource.
         */
        private const val RETRY_ATTEMPTS = 2
    }
}
