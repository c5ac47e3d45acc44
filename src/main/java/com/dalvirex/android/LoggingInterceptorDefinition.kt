/*
 * Koin definition that exposes NetworkModule's HTTP logging interceptor, which
 * OkHttpClientDefinition resolves when it builds the client.
 */
package com.dalvirex.android

import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoggingInterceptorDefinition : (Scope, DefinitionParameters) -> HttpLoggingInterceptor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HttpLoggingInterceptor {
        // It takes no dependencies from the scope.
        return NetworkModule.provideLoggingInterceptor()
    }
}
