/*
 * Koin definition returning a GetTourUseCase whose one dependency comes from the resolving scope
 * by its type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.tour.GetTourUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetTourUseCaseDefinition : (Scope, DefinitionParameters) -> GetTourUseCase {
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetTourUseCase {
        return GetTourUseCase(scope.get())
    }
}
