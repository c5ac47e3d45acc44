/*
 * Koin definition that builds the host-selection interceptor from the user data store.
 * OkHttpClientDefinition resolves this interceptor when it builds the HTTP client.
 */
package com.dalvirex.android

import com.dalvirex.android.network.HostSelectionInterceptor
import com.dalvirex.android.store.UserDataStore

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HostSelectionInterceptorDefinition : (Scope, DefinitionParameters) -> HostSelectionInterceptor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HostSelectionInterceptor {
        // The definition parameters are not read.
        return NetworkModule.provideHostSelectionInterceptor(scope.get<UserDataStore>())
    }
}
