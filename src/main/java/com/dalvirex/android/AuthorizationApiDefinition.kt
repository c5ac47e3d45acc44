/*
 * Koin definition function that creates the AuthorizationApi through
 * NetworkModule.provideAuthorizationApi.
 */
package com.dalvirex.android

import com.dalvirex.android.network.AuthorizationApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Definition for AuthorizationApi
 */
object AuthorizationApiDefinition : Function2<Scope, DefinitionParameters, AuthorizationApi> {
    /**
     * Uses the Retrofit bound under the "apiRetrofit" qualifier, so resolution fails if no such
     * named binding is in the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.provideAuthorizationApi(
          scope.get<Retrofit>(named("apiRetrofit"))
        )
}
