/*
 * Builds a ChangeServerHostUseCase for Koin from three dependencies, each resolved from the scope
 * by the type of its constructor parameter; definition parameters are unused.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.ChangeServerHostUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangeServerHostUseCaseFactory : Function2<Scope, DefinitionParameters, ChangeServerHostUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ChangeServerHostUseCase =
        ChangeServerHostUseCase(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
