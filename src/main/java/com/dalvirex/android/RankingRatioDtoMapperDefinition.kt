/*
 * Produces a dependency-free RankingRatioDtoMapper for Koin; CourierPerformanceMapperDefinition
 * resolves this type from the scope.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.RankingRatioDtoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RankingRatioDtoMapperDefinition : (Scope, DefinitionParameters) -> RankingRatioDtoMapper {
    override fun invoke(scope: Scope, holder: DefinitionParameters): RankingRatioDtoMapper = RankingRatioDtoMapper()
}
