/*
 * Creates a SaveHomeAddressRemoteUseCase for Koin, pulling its single dependency from the scope by
 * the constructor parameter's type; the definition parameters passed in are unused.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.SaveHomeAddressRemoteUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveHomeAddressRemoteUseCaseFactory : Function2<Scope, DefinitionParameters, SaveHomeAddressRemoteUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SaveHomeAddressRemoteUseCase =
        SaveHomeAddressRemoteUseCase(
            scope.get()
        )
}
