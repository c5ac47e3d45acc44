/*
 * Builds a CourierPerformanceViewModel for Koin, resolving both constructor dependencies from the
 * calling scope by their inferred parameter types.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CourierPerformanceViewModelDefinition : (Scope, DefinitionParameters) -> CourierPerformanceViewModel {
    /**
     * Each call creates a new instance.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = CourierPerformanceViewModel(
        courierPerformanceUseCase = scope.get(),
        logoutUserUseCase = scope.get(),
    )
}
