/*
 * Koin definition for the Moshi instance, which ConverterFactoryDefinition resolves to build
 * Retrofit's converter factory.
 */
package com.dalvirex.android

import com.squareup.moshi.Moshi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MoshiDefinition : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Moshi {
        return NetworkModule.moshi()
    }
}
