/*
 * Creates a CourierPerformanceMapper for Koin, wired to a RankingRatioDtoMapper that is looked up
 * in the same scope.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.CourierPerformanceMapper
import com.dalvirex.android.network.mapper.RankingRatioDtoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CourierPerformanceMapperDefinition : (Scope, DefinitionParameters) -> CourierPerformanceMapper {
    override fun invoke(scope: Scope, holder: DefinitionParameters): CourierPerformanceMapper =
        CourierPerformanceMapper(
            scope.get<RankingRatioDtoMapper>()
        )
}
