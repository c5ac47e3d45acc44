/*
 * Base for REST calls: subclasses set the URI and body members, and executeRequest adds the auth
 * token, reuses an ETag-cached response when allowed, sends through RESTClient and converts the
 * text to T with deserializeResult. The companion holds a UTC date format and an ObjectMapper used
 * by subclasses, plus one ETag map shared by all requests. storeRequest instead writes the method,
 * URI, body and flags to the local database. Overridable flags decide auth placement, whether the
 * request is mandatory and whether WebServiceEngine may store it on failure.
 */
package com.dalvirex.android.remoting.requests

import android.util.Pair
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.databind.util.StdDateFormat
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.google.common.collect.Maps
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.Constants
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.domain.exception.NetworkDataDownloadException
import com.dalvirex.android.local.Request
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient
import com.dalvirex.android.remoting.RequestUtils
import com.dalvirex.android.remoting.RpcException
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Logger
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.restlet.data.Method
import org.restlet.data.Status
import org.threeten.bp.ZonedDateTime

abstract class AbstractRequest<T> constructor(application: DalvirexApplication, client: RESTClient, lang: String, method: Method,
                                              callback: DataRequestCallback<T>?) {

    protected var application: DalvirexApplication = application
    protected val dataStore: UserDataStore = DalvirexApplication.userDataStore
    protected var client: RESTClient = client
    protected var lang: String = lang
    var uri: String? = null
    var useEtag: Boolean = false
    var ignoreTimeout: Boolean = false

    protected var method: Method = method
    var callback: DataRequestCallback<T>? = callback
        protected set

    private var database: DalvirexDatabase? = null

    /**
     * Sent only if it has at least one member, because JSONObject.names() is null for an empty
     * object.
     */
    private var body: JSONObject = JSONObject()

    @Throws(IOException::class)
    protected abstract fun deserializeResult(data: String?): T?

    @Throws(JSONException::class)
    open fun executeRequest(): T? {
        if (hasAuth()) {
            Logger.d("Before: " + uri)
            // The token goes into the body when isAuthInBody() is true and into the URL otherwise.
            body = RequestUtils.updateBodyAuthorization(body, dataStore.authToken(), isAuthInBody())
            uri = RequestUtils.updateUrlAuthorization(uri, dataStore.authToken(), !isAuthInBody())
            Logger.d("Body: " + body)
            Logger.d("After: " + uri)
        }

        var etag: String? = null
        var etagResponse: String? = null
        if (useEtag) {
            // Keyed by the URI after the auth rewrite, matching the key written below.
            val entry = synchronized(etagMap!!) { etagMap!![uri] }
            if (entry != null) {
                etag = entry.first
                etagResponse = entry.second
            }
        }

        val response = client.send(null, method, RequestUtils.applyHostRewriteRules(uri!!), etag,
                if (body.names() != null) body else null, ignoreTimeout)

        // On 304 the cached text stored with the ETag is parsed instead; an empty or missing cache
        // entry is reported to Crashlytics but still passed on.
        if (response.status == Status.REDIRECTION_NOT_MODIFIED) {
            checkAndSendLogToCrashlytics(uri, etagResponse)
            return convertResult(etagResponse)
        }

        if (useEtag) {
            synchronized(etagMap!!) { etagMap!![uri] = Pair(response.etag, response.data) }
        }

        return convertResult(response.data)
    }

    private fun checkAndSendLogToCrashlytics(uri: String?, etagResponse: String?) {
        if (etagResponse == null || etagResponse.isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(NetworkDataDownloadException(uri!!))
        }
    }

    private fun convertResult(data: String?): T? {
        try {
            return deserializeResult(data)
        } catch (e: Exception) {
            // Any parse failure becomes a 422 RpcException, which WebServiceEngine reports rather
            // than stores since it is not a connector error.
            throw RpcException(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY, e.message ?: e.toString())
        }

    }

    fun storeRequest(): Request {
        database = DalvirexApplication.database

        val request = Request(
                0,
                dataStore.authEmail(),
                method.name,
                uri!!,
                body.toString(),
                Date(),
                isMandatory(),
                isAuthInBody()
        )
        // blockingGet makes storeRequest wait for the insert on the io scheduler; single() expects
        // exactly one id for the one inserted row.
        val id = database!!.requestDao().insert(request).subscribeOn(Schedulers.io()).blockingGet().single()

        // With its row's id, the request's row is deleted once it is sent.
        return request.copy(id = id)
    }

    protected fun setURI(resource: String) {
        // Example: resource return_stop gives the courier_api/v1/return_stop path on the
        // configured server host over https.
        uri = SERVER_URL.replace("{host}", dataStore.serverHost()) + "/v" + API_VERSION + "/" + resource
    }

    protected fun setBaseUri(baseUri: String) {
        uri = baseUri
    }

    protected open fun hasAuth(): Boolean {
        return true
    }

    protected open fun isAuthInBody(): Boolean {
        return false
    }

    /**
     * Saved with a stored row; isPersistent defaults to false, so only subclasses overriding it
     * are stored on connector errors.
     */
    open fun isMandatory() = true

    open fun isPersistent() = false

    @JvmOverloads
    fun addBodyMember(key: String?, value: Any?) {
        try {
            // putOpt leaves the body unchanged when the key or value is null.
            body.putOpt(key, value)
        } catch (e: JSONException) {
            logError(e)
        }

    }

    @JvmOverloads
    fun addBodyMember(key: String?, vararg values: Any?) {
        try {
            // All values become one JSONArray, e.g. addBodyMember("ids", 1, 2) sends ids as [1,2].
            body.put(key!!, JSONArray(listOf(*values)))
        } catch (e: JSONException) {
            logError(e)
        }

    }

    fun logError(e: Exception) {
        if (Constants.LOCAL_LOGGING) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val SERVER_URL = "https://{host}/courier_api"
        private const val API_VERSION = "1"
        var dateFormat: SimpleDateFormat? = null
        /**
         * Shared across instances and only read or written inside synchronized blocks on the map
         * itself.
         */
        private var etagMap: HashMap<String?, Pair<String?, String?>>? = null
        var mapper: ObjectMapper? = null

        init {
            dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            dateFormat!!.setTimeZone(TimeZone.getTimeZone("UTC"))
            // Unknown enum values fall back to the enum's default, and enum names match regardless
            // of case.
            mapper = ObjectMapper()
                    .registerModule(KotlinModule())
                    .registerModule(
                            SimpleModule().addDeserializer(ZonedDateTime::class.java, CustomZonedDateTimeDeserializer())
                    )
                    .setDateFormat(StdDateFormat().withColonInTimeZone(true))
                    .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                    .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
            etagMap = Maps.newHashMap<String?, Pair<String?, String?>>()
        }


    }
}
