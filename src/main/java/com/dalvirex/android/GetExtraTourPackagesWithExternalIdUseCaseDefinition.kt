/*
 * Supplies Koin with a GetExtraTourPackagesWithExternalIdUseCase whose only constructor argument
 * is resolved from the scope by its declared type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.packagescan.GetExtraTourPackagesWithExternalIdUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetExtraTourPackagesWithExternalIdUseCaseDefinition : (Scope, DefinitionParameters) -> GetExtraTourPackagesWithExternalIdUseCase {
    /**
     * Any definition parameters given at injection time are ignored.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetExtraTourPackagesWithExternalIdUseCase =
        GetExtraTourPackagesWithExternalIdUseCase(scope.get())
}
