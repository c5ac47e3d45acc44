/*
 * Koin definition that produces a GetCurrentVehicleUseCase, supplying its one dependency by type
 * from the resolving scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.tour.GetCurrentVehicleUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCurrentVehicleUseCaseDefinition : (Scope, DefinitionParameters) -> GetCurrentVehicleUseCase {
    /**
     * Arguments passed through parametersOf are ignored.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetCurrentVehicleUseCase {
        return GetCurrentVehicleUseCase(scope.get())
    }
}
