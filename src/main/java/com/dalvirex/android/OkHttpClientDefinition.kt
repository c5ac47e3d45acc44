/*
 * Koin definition that builds the OkHttpClient from the logging and host-selection interceptors,
 * each resolved from the container through its own definition.
 */
package com.dalvirex.android

import com.dalvirex.android.network.HostSelectionInterceptor

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OkHttpClientDefinition : (Scope, DefinitionParameters) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.provideOkHttp(scope.get<HttpLoggingInterceptor>(), scope.get<HostSelectionInterceptor>())
}
