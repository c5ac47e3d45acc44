/*
 * Keeps a queue of outgoing HTTP requests, mirrored in the local request table, and sends those
 * that belong to the signed-in user and the current server. A single background worker is started
 * from the constructor and again after each storeRequest. It takes the first relevant request
 * under the shared lock, hands it to processRequest, and retries with doubling backoff after any
 * exception. The update methods rewrite identifiers inside queued JSON bodies by deleting and
 * reinserting the matching rows. syncMandatoryRequests sends the relevant mandatory requests on
 * the calling thread. The worker, the update methods and the sync all take the same lock, so body
 * edits and sending never interleave.
 */
package com.dalvirex.android.remoting

import android.text.TextUtils

import com.google.common.base.Predicate
import com.google.common.base.Predicates
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.local.Request
import com.dalvirex.android.local.RequestDao
import com.dalvirex.android.local.DalvirexDatabase
import com.dalvirex.android.remoting.requests.AbstractRequest
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Logger

import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import org.json.JSONObject
import org.restlet.data.Method

class OfflineEngine(private val dataStore: UserDataStore, database: DalvirexDatabase, private val client: RESTClient) {

    private val requestDao: RequestDao = database.requestDao()
    /**
     * Loaded synchronously, blocking the constructing thread, with the DAO's rows for the current
     * auth email. It is a synchronized list because storeRequest adds to it without taking the
     * lock.
     */
    private val storedRequests: MutableList<Request> = Collections.synchronizedList(requestDao.getAllByTimestampAsc(dataStore.authEmail())
            .subscribeOn(Schedulers.io()).blockingGet())
    /**
     * Shared by the worker thread and by the public update and sync methods, so only one of them
     * touches queued bodies or sends at a time.
     */
    private val lock: Lock = ReentrantLock()
    /**
     * Read and written only while holding the OfflineEngine monitor, so at most one worker thread
     * runs at a time.
     */
    private var isWorkerActive = false

    private var useBackoff = false
    /**
     * The current sleep after a failed pass, in milliseconds. It doubles with each consecutive
     * failure up to MAX_BACKOFF and returns to MIN_BACKOFF after any pass without an exception.
     */
    private var backoff = MIN_BACKOFF

    /**
     * Runs after the property initializers above, so the worker sees a loaded list and an existing
     * lock. Placed earlier, it would start the thread before they are set.
     */
    init {
        startRequestQueue()
    }

    /**
     * Adds the request's stored form to the in-memory queue and makes sure a worker is running to
     * send it.
     */
    fun <T> storeRequest(request: AbstractRequest<T>) {
        storedRequests.add(request.storeRequest())
        startRequestQueue()
    }

    private fun getStoredRequests(): List<Request> {
        return storedRequests
    }

    // Replaces the stop uuid in stored status requests
    fun updateLocationStoredRequests(stopUUID: String, resultStopUUID: String) {
        // Matching rows are rewritten by delete followed by insert. The request object in the
        // queue also gets the new body, so the worker sends the updated stop uuid.
        lock.lock()
        try {
            // Iterates over a copy, so storeRequest adding to the list in the meantime does not
            // disturb this loop.
            val requests = Lists.newArrayList(getStoredRequests())
            for (request in requests) {
                if (request.url.contains("/statuses")) {
                    // A status body without stop_uuid makes getString throw, which ends the method
                    // after the lock is released.
                    val body = JSONObject(request.body)
                    val bodyStopUUID = body.getString("stop_uuid")

                    if (bodyStopUUID == stopUUID) {
                        requestDao.delete(request).subscribeOn(Schedulers.io()).blockingAwait()
                        body.remove("stop_uuid")
                        body.put("stop_uuid", resultStopUUID)
                        request.body = body.toString()
                        requestDao.insert(request).subscribeOn(Schedulers.io()).blockingGet()
                    }
                }
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Replaces package identifiers in queued return_stop bodies, using map from old identifier to
     * new. For example, map {a→b} turns packages [{identifier:a},{identifier:c}] into
     * [{identifier:b},{identifier:c}]. Bodies without a packages array are left untouched.
     */
    fun updateReturnStopUpdateRequest(map: MutableMap<String, String>) {
        lock.lock()
        try {
            val requests = Lists.newArrayList(getStoredRequests())
            for (request in requests) {
                if (request.url.contains("/return_stop")) {
                    var identifier: String?
                    val body = JSONObject(request.body)
                    val jsonPackages = body.optJSONArray("packages")
                    val isEmpty = jsonPackages == null
                    var isUpdated = false
                    if (!isEmpty) {
                        val packagesLength = jsonPackages!!.length()
                        for (j in 0 until packagesLength) {
                            val currentPackage = jsonPackages.getJSONObject(j)
                            identifier = if (currentPackage.has("identifier")) {
                                currentPackage.getString("identifier")
                            } else {
                                null
                            }
                            if (identifier != null) {
                                for ((key, value) in map) {
                                    if (key == identifier) {
                                        // The row is deleted only on the first match, so a body
                                        // with several renamed packages is removed once and
                                        // inserted once, after the package loop.
                                        if (!isUpdated) {
                                            requestDao.delete(request).subscribeOn(Schedulers.io()).blockingAwait()
                                        }
                                        currentPackage.remove("identifier")
                                        currentPackage.put("identifier", value)
                                        isUpdated = true
                                    }
                                }
                            }
                        }

                        if (isUpdated) {
                            request.body = body.toString()
                            requestDao.insert(request).subscribeOn(Schedulers.io()).blockingGet()
                        }
                    }
                }
            }
        } finally {
            lock.unlock()
        }
    }

    fun syncMandatoryRequests() {
        lock.lock()

        try {
            // Filters a copy taken under the lock, keeping only requests that belong to this user
            // and host and are flagged mandatory.
            val requests = Lists.newArrayList(Iterables.filter(storedRequests, Predicates.and(IsRelevantPredicate(), IsMandatoryPredicate())))

            for (request in requests) {

                if (request.url.contains("/stops/")) {
                    // Read once per /stops/ request. Its entries are matched to jobs by jobUuid,
                    // and only entries that carry checkedPackagesWithIdentifier are considered.
                    val checked = dataStore.getChecked()
                    val body = JSONObject(request.body)
                    val jsonJobs = body.getJSONArray("jobs")
                    val jobsLength = jsonJobs.length()

                    for (i in 0 until jobsLength) {
                        val currentJob = jsonJobs.getJSONObject(i)
                        val jobUUID = if (currentJob.has("uuid")) {
                            currentJob.getString("uuid")
                        } else {
                            null
                        }

                        if (currentJob.has("packages") && !currentJob.isNull("packages")) {
                            with(currentJob.getJSONArray("packages")) {
                                val packagesLength = length()

                                for (j in 0 until packagesLength) {
                                    val currentPackage = getJSONObject(j)
                                    val externalId = if (currentPackage.has("external_id")) {
                                        currentPackage.getString("external_id")
                                    } else {
                                        null
                                    }
                                    var packageUUID: String? = if (currentPackage.has("identifier")) {
                                        currentPackage.getString("identifier")
                                    } else {
                                        null
                                    }

                                    // Only identifiers containing an underscore are replaced. For
                                    // example, a package with external_id E and identifier x_1
                                    // becomes identifier K when a checked item for the same job
                                    // has key K with checkedPackagesExternalId E.
                                    if (externalId != null && packageUUID != null && packageUUID.contains("_")) {
                                        val itemsCount = checked.length()
                                        for (k in 0 until itemsCount) {
                                            val item = checked.getJSONObject(k)
                                            if (item.has("checkedPackagesWithIdentifier") && jobUUID == item.getString("jobUuid")) {
                                                val checkedPackages = item.getJSONObject("checkedPackagesWithIdentifier")
                                                val iterator = checkedPackages.keys()
                                                while (iterator.hasNext()) {
                                                    val key = iterator.next()
                                                    val checkedPackage = checkedPackages.getJSONObject(key)
                                                    val checkedExternalId = if (checkedPackage.has("checkedPackagesExternalId")) {
                                                        checkedPackage.getString("checkedPackagesExternalId")
                                                    } else {
                                                        null
                                                    }
                                                    if (externalId == checkedExternalId) {
                                                        currentPackage.remove("identifier")
                                                        currentPackage.put("identifier", key)
                                                        // Only the in-memory body changes here, not the
                                                        // table row, because the request is sent and deleted
                                                        // right after.
                                                        request.body = body.toString()
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                // Every filtered request is sent, changed or not. An exception here stops the loop
                // and reaches the caller, and requests already sent stay removed.
                processRequest(request)
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Synchronized on the engine, so checking and setting isWorkerActive is atomic, and a call
     * made while a worker runs returns at once.
     */
    @Synchronized
    fun startRequestQueue() {
        if (isWorkerActive) return
        isWorkerActive = true
        Logger.d(this, "Request queue worker active.")

        object : Thread() {
            override fun run() {
                // Each pass sends at most one request, the first relevant one in list order, and
                // sleeps only if that pass threw.
                while (true) {
                    var wait = false
                    try {
                        lock.lock()

                        // auth is gone so don't even try
                        if (TextUtils.isEmpty(dataStore.authToken())) {
                            // A break inside try still runs finally, so the lock is released
                            // before the worker ends.
                            break
                        }

                        // find first request
                        val first = Iterables.tryFind(storedRequests, IsRelevantPredicate())
                        // if there are no more requests
                        if (!first.isPresent) {
                            break
                        }

                        val request = first.get()
                        // On success, processRequest removes the request, so the next pass finds
                        // the following one. On failure it stays first and is retried after the
                        // backoff.
                        processRequest(request)

                    } catch (e: Exception) {
                        Logger.w(this, "Request failed due to Exception")
                        e.printStackTrace()
                        wait = true
                    } finally {
                        lock.unlock()
                    }

                    useBackoff = wait

                    // The sleep happens after unlocking, so update and sync calls are not blocked
                    // during backoff. Consecutive failures sleep 10 s, 20 s, 40 s and 80 s, then
                    // stay at 80 s until a pass succeeds.
                    if (useBackoff) {
                        try {
                            Logger.d(this, "Backoff processing for ${backoff}ms")
                            sleep(backoff.toLong())
                            Logger.d(this, "Backoff done.")
                            backoff = Math.min(backoff * 2, MAX_BACKOFF)
                        } catch (ie: InterruptedException) {
                            ie.printStackTrace()
                        }

                    } else {
                        Logger.d(this, "Reset backoff.")
                        backoff = MIN_BACKOFF
                    }

                }

                // Cleared under the same monitor that startRequestQueue uses. Either the recheck
                // below sees a newly stored request, or that storeRequest call finds the flag
                // false and starts its own worker.
                synchronized(this@OfflineEngine) { isWorkerActive = false }
                Logger.d(this, "Request queue worker done.")
                // A request stored while this worker was finishing starts a new worker.
                if (!TextUtils.isEmpty(dataStore.authToken()) && synchronized(storedRequests) { Iterables.any(storedRequests, IsRelevantPredicate()) }) {
                    startRequestQueue()
                }
            }

        }.start()
    }

    /**
     * Inserts the current auth token into the request, sends it through client, and then drops it
     * from the list and the table.
     */
    private fun processRequest(request: Request) {
        Logger.d(" t: " + request.method + " " + request.url)

        // The two flags are complementary: authInBody decides whether the URL call or the body
        // call gets true.
        val url = RequestUtils.updateUrlAuthorization(request.url, dataStore.authToken(), !request.authInBody)
        val body = RequestUtils.updateBodyAuthorization(request.body, dataStore.authToken(), request.authInBody)
        val method = Method(request.method)
        // A body of length 0 is sent as null. If send throws, the removal below is skipped and the
        // request stays queued.
        client.send(this, method, RequestUtils.applyHostRewriteRules(url!!), null, if (body.length() == 0) null else body, false, request)

        // remove from db and local queue
        storedRequests.remove(request)
        // Deleting by id matches the row whatever in-memory changes were made to the body.
        requestDao.deleteById(request.id).subscribeOn(Schedulers.io()).blockingAwait()

        // The reloaded list is used only for the count logged below.
        val updatedRequests: List<Request> = Collections.synchronizedList(requestDao.getAllByTimestampAsc(dataStore.authEmail())
                .subscribeOn(Schedulers.io()).blockingGet())

        Logger.d(" c: " + updatedRequests.size)

        // These keys hold the last processed request, so a later crash report shows what was being
        // sent.
        FirebaseCrashlytics.getInstance().setCustomKey("Processing request offline", "${request.method} : ${request.url}")
        FirebaseCrashlytics.getInstance().setCustomKey("Processing request offline body", client.logBodyToFirebase(request.body))
    }

    /**
     * Keeps requests flagged mandatory; it is combined with IsRelevantPredicate in
     * syncMandatoryRequests.
     */
    private inner class IsMandatoryPredicate : Predicate<Request> {
        override fun apply(input: Request?): Boolean {
            return input!!.mandatory
        }
    }

    private inner class IsRelevantPredicate : Predicate<Request> {
        override fun apply(input: Request?): Boolean {
            val username = dataStore.authEmail()
            val host = dataStore.serverHost()

            if (TextUtils.isEmpty(username)) {
                return false
            }

            if (TextUtils.isEmpty(host)) {
                return false
            }

            return username == input!!.email
                    && (input.url.startsWith(getFullUrl(host)) || input.url.startsWith(getFullUrl(RequestUtils.applyInverseHostRewriteRules(host))))
        }

        private fun getFullUrl(host: String): String {
            return "https://$host/"
        }
    }

    companion object {

        /**
         * Both values are in milliseconds, as passed to Thread.sleep.
         */
        private val MIN_BACKOFF = 10 * 1000
        private val MAX_BACKOFF = 8 * 1000 * 10
    }
}
