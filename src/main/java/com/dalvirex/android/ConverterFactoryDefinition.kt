/*
 * Koin definition that supplies Retrofit's Converter.Factory, which NetworkModule builds from the
 * Moshi instance the container resolves.
 */
package com.dalvirex.android

import com.squareup.moshi.Moshi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Converter

object ConverterFactoryDefinition : (Scope, DefinitionParameters) -> Converter.Factory {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Converter.Factory {
        // Resolution needs a Moshi binding in the container.
        return NetworkModule.converterFactory(scope.get<Moshi>())
    }
}
