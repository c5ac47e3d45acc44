/*
 * Creates a CourierPerformanceUseCase for Koin, looking up its single dependency in the scope by
 * type and ignoring any definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.CourierPerformanceUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CourierPerformanceUseCaseFactory : Function2<Scope, DefinitionParameters, CourierPerformanceUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CourierPerformanceUseCase =
        CourierPerformanceUseCase(
            scope.get()
        )
}
