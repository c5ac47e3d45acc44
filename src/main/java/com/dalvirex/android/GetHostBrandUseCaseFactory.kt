/*
 * Creates a GetHostBrandUseCase for Koin, resolving both constructor arguments from the scope by
 * their parameter types and ignoring definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.GetHostBrandUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetHostBrandUseCaseFactory : Function2<Scope, DefinitionParameters, GetHostBrandUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetHostBrandUseCase =
        GetHostBrandUseCase(
            scope.get(),
            scope.get()
        )

}
