/*
 * Koin definition function that builds a Retrofit instance from the scope's dependencies by
 * delegating to NetworkModule.provideRetrofit.
 */
package com.dalvirex.android

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Definition for Retrofit
 */
object AuthRetrofitDefinition : Function2<Scope, DefinitionParameters, Retrofit> {
    /**
     * Only the OkHttpClient is looked up by the "apiAuth" qualifier, while both factories resolve
     * as unqualified bindings.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.provideRetrofit(
          scope.get<OkHttpClient>(named("apiAuth")),
                scope.get<CallAdapter.Factory>(),
                scope.get<Converter.Factory>()
        )
}
