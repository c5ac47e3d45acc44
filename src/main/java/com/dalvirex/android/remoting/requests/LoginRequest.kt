/*
 * Logs in with email and password by POSTing to auth without existing credentials, then stores the
 * returned token. The init block builds the body: email, password, the app's version name,
 * push_device "android" and an optional push_token. The base execution runs first, and the token
 * is saved only after it returns a parsed Auth. The data store therefore keeps the old token if
 * the request throws.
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

class LoginRequest(application: DalvirexApplication,
                   client: RESTClient?,
                   email: String?,
                   password: String?,
                   pushToken: String?,
                   callback: DataRequestCallback<Auth>?) : AbstractRequest<Auth>(application, client!!, "", Method.POST, callback!!) {
    override fun hasAuth(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun executeRequest(): Auth? {
        // The !! makes a null result from the base execution throw before anything is stored.
        val auth = super.executeRequest()!!
        dataStore.authToken(auth.token)
        return auth
    }

    @Throws(IOException::class)
    override fun deserializeResult(data: String?): Auth {
        return AbstractRequest.mapper!!.readValue(data, Auth::class.java)
    }

    init {
        setURI("auth")
        addBodyMember("email", email)
        addBodyMember("password", password)
        try {
            // The version name comes from this app's own package info. If the package lookup
            // fails, app_version is silently omitted rather than failing the login.
            addBodyMember("app_version", application.packageManager.getPackageInfo(application.packageName, 0).versionName)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        addBodyMember("push_device", "android")
        // An empty or null push token leaves push_token out of the body.
        if (!TextUtils.isEmpty(pushToken)) {
            addBodyMember("push_token", pushToken)
        }
    }
}
