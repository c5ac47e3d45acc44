/*
 * Creates a TourMapper for Koin, passing two dependencies, each resolved from the scope by the
 * type of its constructor parameter.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.TourMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TourMapperDefinition : (Scope, DefinitionParameters) -> TourMapper {
    override fun invoke(scope: Scope, holder: DefinitionParameters): TourMapper =
            TourMapper(scope.get(), scope.get())
}
