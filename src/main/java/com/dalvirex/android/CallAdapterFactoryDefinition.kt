/*
 * Koin definition that builds Retrofit's CallAdapter.Factory by passing NetworkModule the
 * container's Throwable-to-Throwable error mapper.
 */
package com.dalvirex.android

import com.dalvirex.android.tool.Mapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.CallAdapter

object CallAdapterFactoryDefinition : (Scope, DefinitionParameters) -> CallAdapter.Factory {
    /**
     * Only the scope is read; the definition parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.callAdapterFactory(scope.get<Mapper<Throwable, Throwable>>())
}
