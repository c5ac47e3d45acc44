/*
 * Retrofit logout call: sends DELETE v1/auth with the token as a query parameter.
 */
package com.dalvirex.android.network

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.Query

interface AuthorizationApi {

    @DELETE("v1/auth")
    fun logout(@Query("auth_token") authToken: String): Completable
}
