package com.dalvirex.android.remoting

import com.google.common.base.CharMatcher
import com.google.common.base.Joiner
import com.google.common.base.Splitter
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import org.json.JSONException
import org.json.JSONObject

class RequestUtils {

    companion object {
        /**
         * Update body authorization with token. If "auth_token" field exists in body or
         * addAuth flag is true, the "auth_token" key will be added/overwritten in the body
         *
         * @param body    JSON data of request
         * @param authToken    authorization token to be inserted
         * @param addAuth  set true if you want to force add the auth_token
         */
        fun updateBodyAuthorization(body: JSONObject, authToken: String?, addAuth: Boolean): JSONObject {
            try {
                // A request gets a token only if the body already has "auth_token" or addAuth is
                // set. With a null authToken, putOpt does nothing, so an existing token is left as
                // it was.
                if (body.has("auth_token") || addAuth) {
                    body.putOpt("auth_token", authToken)
                }
            } catch (e: JSONException) {

            }

            return body
        }

        /**
         * Update body authorization with token. If "auth_token" field exists in body or
         * addAuth flag is true, the "auth_token" key will be added/overwritten in the body
         *
         * @param body          JSON string of request
         * @param authToken     authorization token to be inserted
         * @param addAuth       set to true, if you want to force add the auth_token
         */
        fun updateBodyAuthorization(body: String, authToken: String?, addAuth: Boolean): JSONObject {
            try {
                return updateBodyAuthorization(JSONObject(body), authToken, addAuth)
            } catch (e: JSONException) {
                // A string that is not a JSON object becomes an IllegalStateException, so callers
                // do not have to handle JSONException.
                throw IllegalStateException("Invalid body: $body")
            }
        }

        /**
         * Update URL authorization. If "auth_token" param exists in url or addAuth flag is true
         * it will add/overwrite "auth_token" parameter in url
         *
         * @param uri           request uri
         * @param authToken     authorization token to be inserted
         * @param addAuth       set to true, if you want to force add the auth_token
         */
        fun updateUrlAuthorization(uri: String?, authToken: String?, addAuth: Boolean): String {
            // split url
            val splitter = Splitter.on(CharMatcher.anyOf("?&")).trimResults().omitEmptyStrings()

            // "?" and "&" are both separators, so the first part is everything before the first
            // separator. A null, empty or separator-only uri has no first part and fails here.
            val uriParts = Lists.newArrayList(splitter.split(uri!!))
            val host = uriParts[0]
            uriParts.removeAt(0)

            val replaced = authToken != null && Iterables.removeIf(uriParts) {
                it!!.startsWith("auth_token=")
            }

            if (authToken != null && (replaced || addAuth)) {
                uriParts.add("auth_token=$authToken")
            }

            // If no parameters are left, the host is returned without a trailing "?".
            return if (!uriParts.isEmpty()) {
                "$host?${Joiner.on("&").join(uriParts)}"
            } else {
                host
            }
        }


        fun applyHostRewriteRules(uri: String): String {
            return replaceHost(uri, "www.courier-app.example", "app.courier-app.example")
        }

        private fun replaceHost(uri: String, invalidHost: String, replacementHost: String): String {
            var replacement = uri
            if (replacement.startsWith(invalidHost)
                    || replacement.startsWith("https://".plus(invalidHost))) {
                replacement = replacement.replaceFirst(invalidHost.toRegex(), replacementHost)
            }
            return replacement
        }

        fun applyInverseHostRewriteRules(uri: String): String {
            // Reverses the rewrite done by applyHostRewriteRules
            return replaceHost(uri, "app.courier-app.example", "www.courier-app.example")
        }
    }
}
