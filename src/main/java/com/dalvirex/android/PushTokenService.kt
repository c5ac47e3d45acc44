/*
 * Receives new push tokens from Firebase Messaging and uploads each one to the server through
 * WebService, but only when the user data store holds a non-empty auth token. The request runs
 * asynchronously: the outcome comes back through a DataRequestCallback, and both success and
 * failure are only logged. A token that arrives while no auth token is stored is not sent.
 */
package com.dalvirex.android

import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.dalvirex.android.model.Auth
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.tool.Logger

open class PushTokenService : FirebaseMessagingService() {

    /**
     * Firebase calls this whenever the token changes; the token is passed straight on with no
     * local copy kept here.
     */
    override fun onNewToken(token: String) {
        Logger.d(this, "Token refresh received")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(refreshedToken: String) {
        val userDataStore = DalvirexApplication.userDataStore
        // Only registered users get their push token stored on the server
        if (!TextUtils.isEmpty(userDataStore.authToken())) {
            val webService = WebService.getInstance(baseContext)!!
            webService.updatePushToken(refreshedToken, object : DataRequestCallback<Auth> {
                override fun onWebServiceResult(result: Auth?) {
                    result!!
                    Logger.i(
                        this,
                        "Saved on Server Registration Id"
                    )
                }

                override fun onWebServiceException(exception: Exception) {
                    Logger.e(this, "Failed to store RegId on Server…")
                    exception!!.printStackTrace()
                }

                // Nothing is done when the request is stored instead of sent.
                override fun onRequestStored() {}
            })
        }
    }
}
