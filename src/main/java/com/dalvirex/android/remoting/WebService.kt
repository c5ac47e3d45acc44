/*
 * Gives callers one shared entry point for queuing calls to the remote service. Each public method
 * packs its arguments, together with the application and the shared RESTClient, into a request
 * object and hands it to WebServiceEngine.addRequest, and results come back through the supplied
 * DataRequestCallback. Construction wires a fixed chain: the RESTClient gets the application,
 * database and tour repository, the OfflineEngine wraps that client with the user data store and
 * database, and the WebServiceEngine wraps the OfflineEngine. Instances come only from
 * getInstance, which builds the object once and hands the same one to later callers.
 */
package com.dalvirex.android.remoting

import android.content.Context
import android.location.Location
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.model.Auth
import com.dalvirex.android.model.JobDone
import com.dalvirex.android.model.PackageReturnDone
import com.dalvirex.android.model.PhotoProof
import com.dalvirex.android.model.Signature
import com.dalvirex.android.model.SingleStopUpdate
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.model.StopUpdateCount
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.remoting.requests.FinishReturnStopRequest
import com.dalvirex.android.remoting.requests.FinishStopRequest
import com.dalvirex.android.remoting.requests.GetSingleStopsUpdateRequest
import com.dalvirex.android.remoting.requests.GetStopsRequest
import com.dalvirex.android.remoting.requests.GetStopsUpdateCountRequest
import com.dalvirex.android.remoting.requests.GetStopsUpdateRequest
import com.dalvirex.android.remoting.requests.GetToursRequest
import com.dalvirex.android.remoting.requests.LoginRequest
import com.dalvirex.android.remoting.requests.LoginSsoRequest
import com.dalvirex.android.remoting.requests.LogoutRequest
import com.dalvirex.android.remoting.requests.PostActivityRequest
import com.dalvirex.android.remoting.requests.PostEventRequest
import com.dalvirex.android.remoting.requests.PostPhoneCallRequest
import com.dalvirex.android.remoting.requests.PostStatusRequest
import com.dalvirex.android.remoting.requests.PutStopsUpdatesRequest
import com.dalvirex.android.remoting.requests.UpdateCourierRequest
import com.dalvirex.android.remoting.requests.UpdatePushTokenRequest
import com.dalvirex.android.store.TourListLocalRepository
import org.koin.core.KoinComponent
import java.util.Date

class WebService private constructor(context: Context) : KoinComponent {
    /**
     * The application context must be a DalvirexApplication, otherwise construction fails with
     * ClassCastException.
     */
    private val application: DalvirexApplication =
        context.applicationContext as DalvirexApplication
    /**
     * Declared lazy, but the client initializer below reads this property while the object is
     * being built, so the Koin lookup runs during construction and fails then if
     * TourListLocalRepository is not yet registered in the root scope.
     */
    private val stopListLocalRepo by lazy {
        getKoin().rootScope.get<TourListLocalRepository>()
    }
    /**
     * The same resolved database object is passed to both the client and the offline engine, so
     * both work against one instance.
     */
    private val database by lazy {
        getKoin().rootScope.get<DalvirexDatabase>()
    }
    /**
     * Property initializers run in declaration order, so this must stay after application and the
     * two lazy properties; placed above application, it would receive an unset value.
     */
    private val client = RESTClient(application, database, stopListLocalRepo)
    /**
     * Built from the same client the request objects use, so queued offline work and direct
     * requests go through one RESTClient.
     */
    private val offlineEngine =
        OfflineEngine(DalvirexApplication.userDataStore, database, client)
    /**
     * Every request method below goes through this engine; the offline engine is reached directly
     * only by startOfflineRequestQueue.
     */
    private val engine = WebServiceEngine(offlineEngine)

    /**
     * Email, password and push token may be null and are forwarded unchanged; the callback is
     * optional.
     */
    fun login(email: String?, password: String?, pushToken: String?, callback: DataRequestCallback<Auth>?) {
        engine.addRequest(LoginRequest(application, client, email, password, pushToken, callback))
    }

    fun loginSso(
        ssoToken: String,
        pushToken: String?,
        callback: DataRequestCallback<Auth>?
    ) {
        engine.addRequest(LoginSsoRequest(application, client, ssoToken, pushToken, callback))
    }

    fun logout(callback: DataRequestCallback<Void>?) {
        engine.addRequest(LogoutRequest(application, client, callback))
    }

    fun updatePushToken(pushToken: String?, callback: DataRequestCallback<Auth>) {
        engine.addRequest(UpdatePushTokenRequest(application, client, pushToken, callback))
    }

    fun updateVehicle(vehicle: String?, callback: DataRequestCallback<Void>) {
        engine.addRequest(UpdateCourierRequest(application, client, vehicle, callback))
    }

    fun getStops(callback: DataRequestCallback<List<StopOld>>?) {
        engine.addRequest(GetStopsRequest(application, client, callback))
    }

    fun getStopsUpdateCount(callback: DataRequestCallback<StopUpdateCount>?) {
        engine.addRequest(GetStopsUpdateCountRequest(application, client, callback))
    }

    fun getStopsUpdate(callback: DataRequestCallback<List<StopUpdate>>?) {
        engine.addRequest(GetStopsUpdateRequest(application, client, callback))
    }

    /**
     * offerId must be non-null: the !! throws NullPointerException in the caller before anything
     * is queued.
     */
    fun getSingleStopsUpdate(offerId: String?, callback: DataRequestCallback<SingleStopUpdate>?) {
        engine.addRequest(
            GetSingleStopsUpdateRequest(
                application,
                client,
                offerId!!,
                callback
            )
        )
    }

    /**
     * Delegates to the full overload with an empty event type and no stop UUID, so postStatus(loc,
     * now, cb) queues the same request as postStatus(loc, now, "", null, cb).
     */
    fun postStatus(
        location: Location?,
        recordedAt: Date?,
        callback: DataRequestCallback<Void>
    ) {
        this.postStatus(location, recordedAt, "", null, callback)
    }

    fun postStatus(
        location: Location?,
        recordedAt: Date?,
        eventType: String?,
        stopUuid: String?,
        callback: DataRequestCallback<Void>
    ) {
        // Although location is nullable in the signature, a null value throws NullPointerException
        // here before the request is queued.
        engine.addRequest(
            PostStatusRequest(
                application,
                client,
                location!!,
                recordedAt,
                eventType,
                stopUuid,
                callback
            )
        )
    }

    fun postActivity(
        location: Location?,
        recordedAt: Date?,
        activityType: String?,
        callback: DataRequestCallback<Void>
    ) {
        // Same rule as postStatus: location is required despite its nullable type.
        engine.addRequest(
            PostActivityRequest(
                application,
                client,
                location!!,
                recordedAt,
                activityType,
                callback
            )
        )
    }

    fun acceptStopsUpdate(courierOfferId: String?, callback: DataRequestCallback<StopUpdate>?) {
        // courierOfferId is required; a null value throws before queueing.
        engine.addRequest(PutStopsUpdatesRequest(application, client, courierOfferId!!, callback))
    }

    fun finishStop(
        stopUuid: String?,
        recordedAt: Date?,
        signature: Signature?,
        photoProof: PhotoProof?,
        serviceTime: Int,
        delayReasonKey: String?,
        jobs: List<JobDone>?,
        callback: DataRequestCallback<Void>?
    ) {
        // Only stopUuid is asserted non-null; signature, photo proof, delay reason and jobs may be
        // null and are handed on as given.
        engine.addRequest(
            FinishStopRequest(
                application,
                client,
                stopUuid!!,
                recordedAt,
                signature,
                photoProof,
                serviceTime,
                delayReasonKey,
                jobs,
                callback
            )
        )
    }

    fun finishReturnStop(
        stopUuid: String?,
        recordedAt: Date?,
        signature: Signature?,
        photoProof: PhotoProof?,
        serviceTime: Int,
        delayReasonKey: String?,
        packages: List<PackageReturnDone>?,
        callback: DataRequestCallback<Void>?
    ) {
        // Same shape and null rules as finishStop, except that it carries returned packages
        // instead of jobs.
        engine.addRequest(
            FinishReturnStopRequest(
                application,
                client,
                stopUuid!!,
                recordedAt,
                signature,
                photoProof,
                serviceTime,
                delayReasonKey,
                packages,
                callback
            )
        )
    }

    fun postEvent(
        jobUuids: List<String>?,
        type: String?,
        recordedAt: Date?,
        retryAt: Date?,
        signature: Signature?,
        photoProof: PhotoProof?,
        serviceTime: Int,
        delayReasonKey: String?,
        callback: DataRequestCallback<Void>?
    ) {
        // No argument is asserted non-null here, so any checks on the job UUIDs or event type rest
        // with PostEventRequest.
        engine.addRequest(
            PostEventRequest(
                application,
                client,
                jobUuids,
                type,
                recordedAt,
                retryAt,
                signature,
                photoProof,
                serviceTime,
                delayReasonKey,
                callback
            )
        )
    }

    /**
     * Unlike the other methods, recordedAt arrives as a String and every argument except the
     * callback is non-nullable.
     */
    fun postPhoneCall(
        jobOrderIdentifier: String,
        type: String,
        recordedAt: String,
        callback: DataRequestCallback<Void>?
    ) {
        engine.addRequest(
            PostPhoneCallRequest(
                application,
                client,
                jobOrderIdentifier,
                type,
                recordedAt,
                callback
            )
        )
    }

    fun startOfflineRequestQueue() {
        // Starts the queue of the single offline engine built in the constructor; calling it on
        // each instance from getInstance therefore affects the same queue.
        offlineEngine.startRequestQueue()
    }

    fun getTours(callback: DataRequestCallback<List<TourOld>>, lang: String?) {
        // lang is required; the !! throws for null before the request is created.
        engine.addRequest(GetToursRequest(application, client, lang!!, callback))
    }

    companion object {
        /**
         * Stays null until the first getInstance call, then holds the only instance.
         */
        private var instance: WebService? = null

        /**
         * Synchronized on the companion so two threads making the first call at once cannot build
         * two instances; the context matters only on that first call and is ignored afterwards.
         */
        @Synchronized
        fun getInstance(context: Context): WebService? {
            if (instance == null) {
                instance = WebService(context)
            }
            return instance
        }
    }
}
