/*
 * Koin definition that produces the Throwable-to-Throwable error mapper from the ApiErrorConverter
 * that ApiErrorConverterDefinition supplies. CallAdapterFactoryDefinition then consumes this
 * mapper.
 */
package com.dalvirex.android

import com.dalvirex.android.infrastructure.ApiErrorConverter
import com.dalvirex.android.tool.Mapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkErrorMapperDefinition : (Scope, DefinitionParameters) -> Mapper<Throwable, Throwable> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.networkErrorMapper(scope.get<ApiErrorConverter>())
}
