/*
 * Builds a BackgroundLogoutUserUseCase for Koin, resolving both constructor arguments from the
 * scope by their declared types and ignoring definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.BackgroundLogoutUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BackgroundLogoutUserUseCaseFactory : Function2<Scope, DefinitionParameters, BackgroundLogoutUserUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BackgroundLogoutUserUseCase =
        BackgroundLogoutUserUseCase(
            scope.get(),
            scope.get()
        )

}
