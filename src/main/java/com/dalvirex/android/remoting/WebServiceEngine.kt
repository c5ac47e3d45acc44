/*
 * Takes requests from any thread into a blocking queue and, on one loop thread, runs the offline
 * engine's mandatory sync before handing each non-login request to a WorkStack built with
 * MAX_THREAD_COUNT. Login requests skip the sync. Results, failures and storage notices are posted
 * through a Handler, so callbacks run on the Looper thread that built the engine. A persistent
 * request whose sync or execution fails with a connector-level RpcException is saved through
 * OfflineEngine rather than reported as an error.
 */
package com.dalvirex.android.remoting

import android.os.Handler
import com.google.common.base.Preconditions
import com.dalvirex.android.presentation.utils.WorkStack
import com.dalvirex.android.remoting.requests.AbstractRequest
import com.dalvirex.android.remoting.requests.LoginRequest
import com.dalvirex.android.tool.Logger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import org.restlet.data.Status

/**
 * This class handles all requests. All requests are put in a queue that is processed on a separate thread
 * and executed on a WorkStack.
 *
 * Exceptions are handled here. Either DataRequestCallback#onRequestStored is called, in case a persistent request
 * failed with a connector error and was stored, or DataRequestCallback#onWebServiceException is called, in other cases.
 */
class WebServiceEngine (private val offlineEngine: OfflineEngine) {
    /**
     * Unbounded; take() blocks the loop thread while it is empty.
     */
    private val requestQueue: BlockingQueue<AbstractRequest<*>> = LinkedBlockingQueue()

    private val handler: Handler

    private val stack: WorkStack

    /**
     * Only enqueues; syncing and execution happen later on other threads.
     */
    fun <T> addRequest(request: AbstractRequest<T>) {
        Preconditions.checkNotNull(request)

        Logger.d("Add request " + request.javaClass.simpleName + " to the request queue")
        requestQueue.add(request)
    }

    private fun startRequestQueue() {
        val thread = Thread(Runnable {
            while (true) {
                try {
                    val request = requestQueue.take()
                    if (request is LoginRequest) {
                        // Login requests are performed directly, without syncing or storing.
                        stack.add(PerformRequestTask(request))
                    } else if (!request.isPersistent()) {
                        // If not persistent, then perform request
                        try {
                            // Runs on the loop thread, so one request's sync finishes before the
                            // next request is taken; a sync failure means the request is never
                            // executed.
                            offlineEngine.syncMandatoryRequests()
                            stack.add(PerformRequestTask(request))
                        } catch (e: Exception) {
                            throwException(request, e)
                        }
                    } else {
                        // Persistent requests are stored when the sync fails with a connector error
                        try {
                            offlineEngine.syncMandatoryRequests()
                            stack.add(PerformRequestTask(request))

                        } catch (e: Exception) {
                            // A 404 RpcException from the sync, for example, is not a connector
                            // error, so it is reported instead of stored.
                            if (shouldExceptionCauseStoring(e)) {
                                offlineEngine.storeRequest(request)
                                postOnRequestStored(request)
                            } else {
                                throwException(request, e)
                            }
                        }
                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        })
        thread.start()
    }

    /**
     * Reports the cause when present, so a wrapped exception reaches the callback unwrapped, while
     * the printed trace is the full original.
     */
    private fun <T> throwException(request: AbstractRequest<T>, e: Exception) {
        var exception = e
        if (e.cause != null) {
            exception = e.cause as Exception
        }
        Logger.w(this, "Sync failed due to Exception")
        e.printStackTrace()
        postOnWebServiceException(request, exception)
    }

    private fun <T> performRequest(request: AbstractRequest<T>) {
        Preconditions.checkNotNull(request)

        Logger.d(this, request.javaClass.simpleName + ": Perform request")
        try {
            postOnWebServiceResultSuccess(request, request.executeRequest())
        } catch (e: Exception) {
            var exception = e
            if (e.cause != null) {
                exception = e.cause as Exception
            }
            Logger.w(this, request.javaClass.simpleName + ": Request failed due to Exception")
            e.printStackTrace()
            val uri = if (request.uri != null) request.uri else ""

            // This 404 check inspects the thrown exception itself, whereas the storing decision
            // below uses its cause when present; a 404 on a /stops/ URI is always reported, even
            // for a persistent request.
            if (e is RpcException && e.status == Status.CLIENT_ERROR_NOT_FOUND && uri!!.contains("/stops/")) {
                postOnWebServiceException(request, exception)
            } else {
                // Example: a persistent request failing with a connector-error RpcException is
                // saved and onRequestStored is posted; the same failure on a non-persistent
                // request is reported.
                if (!request.isPersistent() || !shouldExceptionCauseStoring(exception)) {
                    postOnWebServiceException(request, exception)
                } else {
                    offlineEngine.storeRequest(request)
                    postOnRequestStored(request)
                }
            }
        }
    }

    private fun <T> postOnWebServiceResultSuccess(request: AbstractRequest<T>, data: T?) {
        val callback: DataRequestCallback<T>? = request.callback
        if (null != callback) {
            handler.post { callback.onWebServiceResult(data) }
        }
    }

    private fun <T> postOnWebServiceException(request: AbstractRequest<T>, e: Exception) {
        val callback: DataRequestCallback<T>? = request.callback
        if (null != callback) {
            handler.post { callback.onWebServiceException(e) }
        }
    }

    private fun <T> postOnRequestStored(request: AbstractRequest<T>) {
        val callback = request.callback
        if (callback != null) {
            handler.post { callback.onRequestStored() }
        }
    }

    private fun shouldExceptionCauseStoring(e: Exception): Boolean {
        return e is RpcException && e.status.isConnectorError
    }

    inner class PerformRequestTask(private val request: AbstractRequest<*>)
        : Runnable {
        override fun run() {
            performRequest(request)
        }
    }

    companion object {
        private val MAX_THREAD_COUNT = 3
    }

    init {
        // Handler() binds to the constructing thread's Looper, so the engine must be built on a
        // thread that has one.
        handler = Handler()
        stack = WorkStack(MAX_THREAD_COUNT)
        // Runs last so the loop thread sees handler and stack already assigned.
        startRequestQueue()
    }

}
