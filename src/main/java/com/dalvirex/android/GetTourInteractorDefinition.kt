/*
 * Creates a GetTourInteractor for Koin, resolving both constructor dependencies from the scope by
 * parameter type, with definition parameters unused.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.tour.GetTourInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetTourInteractorDefinition : (Scope, DefinitionParameters) -> GetTourInteractor {
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetTourInteractor {
        return GetTourInteractor(scope.get(), scope.get())
    }

}
