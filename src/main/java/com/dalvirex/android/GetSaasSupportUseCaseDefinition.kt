/*
 * Koin factory for GetSaasSupportUseCase that pulls its single dependency from the current scope
 * and ignores injection parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.support.GetSaasSupportUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSaasSupportUseCaseDefinition : (Scope, DefinitionParameters) -> GetSaasSupportUseCase {
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetSaasSupportUseCase =
        GetSaasSupportUseCase(scope.get())
}
