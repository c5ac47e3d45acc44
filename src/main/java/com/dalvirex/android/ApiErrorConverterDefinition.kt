/*
 * Koin definition that builds the ApiErrorConverter by passing NetworkModule whatever
 * Converter.Factory the container resolves.
 */
package com.dalvirex.android

import com.dalvirex.android.infrastructure.ApiErrorConverter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Converter

object ApiErrorConverterDefinition : (Scope, DefinitionParameters) -> ApiErrorConverter {
    /**
     * The definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.apiErrorConverter(scope.get<Converter.Factory>())
}
