/*
 * Gives request callbacks a shared failure path that reports errors through the hosting activity,
 * which must implement ErrorHandler. Subclasses still implement onWebServiceResult themselves.
 */
package com.dalvirex.android.remoting

import android.app.Activity
import android.widget.Toast

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.R
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.tool.ErrorHandler

import org.restlet.data.Status

abstract class HandledDataRequestCallback<T>(activity: Activity) : DataRequestCallback<T> {

    private var errorHandler: ErrorHandler? = null
    private lateinit var activity: Activity

    init {
        try {
            this.activity = activity
            // An activity that is not an ErrorHandler fails this cast, and the exception is
            // rethrown with a clearer message, so construction fails at once.
            errorHandler = activity as ErrorHandler?
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement ErrorHandler")
        }
    }

    /**
     * Connectivity is checked first, so any exception while offline shows the network message. An
     * RPC 401 sends the user to login and closes this activity, while other RPC statuses pass
     * their message and status on.
     */
    override fun onWebServiceException(exception: Exception) {
        if (!activity.hasInternet()) {
            errorHandler!!.setError(activity.getString(R.string.remoting_error_network), null)
        } else if (exception is RpcException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            if (exception.status == Status.CLIENT_ERROR_UNAUTHORIZED) {
                Toast.makeText(activity, activity.getString(R.string.stoplist_error_auth), Toast.LENGTH_LONG).show()
                activity.startActivity(LoginActivity.createIntent(activity, true))
                activity.finish()
            } else {
                errorHandler!!.setError(exception.message, exception.status)
            }
        } else {
            errorHandler!!.setError(activity.getString(R.string.remoting_error_undefined), null)
        }
    }

    override fun onRequestStored() {

    }
}
