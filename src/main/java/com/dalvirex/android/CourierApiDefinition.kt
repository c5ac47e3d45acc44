/*
 * Koin definition function that builds the CourierApi via NetworkModule.provideCourierApi.
 */
package com.dalvirex.android

import com.dalvirex.android.network.CourierApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Definition for CourierApi
 */
object CourierApiDefinition : Function2<Scope, DefinitionParameters, CourierApi> {
    /**
     * Resolves the Retrofit registered under the "apiRetrofit" qualifier, the same one
     * AuthorizationApiDefinition uses.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.provideCourierApi(
            scope.get<Retrofit>(named("apiRetrofit"))
        )
}
