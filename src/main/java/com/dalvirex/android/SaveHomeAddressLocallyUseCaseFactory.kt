/*
 * Builds a SaveHomeAddressLocallyUseCase for Koin; its one dependency is fetched from the scope by
 * type, so creation fails if that type has no definition.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.SaveHomeAddressLocallyUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveHomeAddressLocallyUseCaseFactory : Function2<Scope, DefinitionParameters, SaveHomeAddressLocallyUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SaveHomeAddressLocallyUseCase =
        SaveHomeAddressLocallyUseCase(
            scope.get()
        )
}
