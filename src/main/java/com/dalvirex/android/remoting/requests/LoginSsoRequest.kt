/*
 * Logs in with a single-sign-on token by POSTing it as access_token to google_auth without
 * existing credentials. The body mirrors the password login: the app's version name, push_device
 * "android" and an optional push_token. After the base execution returns a parsed Auth, its token
 * is written to the data store. A thrown error leaves the stored token unchanged.
 */
package com.dalvirex.android.remoting.requests

import android.content.pm.PackageManager
import android.text.TextUtils

import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.Auth
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RESTClient

import java.io.IOException

import org.json.JSONException
import org.restlet.data.Method

class LoginSsoRequest(application: DalvirexApplication,
                      client: RESTClient?,
                      ssoToken: String?,
                      pushToken: String?,
                      callback: DataRequestCallback<Auth>?) : AbstractRequest<Auth>(application, client!!, "", Method.POST, callback!!) {
    override fun hasAuth(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun executeRequest(): Auth? {
        // The !! makes a null result from the base execution throw, so no token is saved in that
        // case.
        val auth = super.executeRequest()!!
        dataStore.authToken(auth.token)
        return auth
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): Auth {
        return AbstractRequest.mapper!!.readValue(data, Auth::class.java)
    }

    init {
        setURI("google_auth")
        addBodyMember("access_token", ssoToken)
        try {
            // A failed package lookup only drops app_version; the rest of the body is still sent.
            addBodyMember("app_version", application.packageManager.getPackageInfo(application.packageName, 0).versionName)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        addBodyMember("push_device", "android")
        if (!TextUtils.isEmpty(pushToken)) {
            // The push token is added only when it is non-empty.
            addBodyMember("push_token", pushToken)
        }
    }
}
