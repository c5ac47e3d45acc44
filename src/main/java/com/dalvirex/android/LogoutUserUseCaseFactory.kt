package com.dalvirex.android

import com.dalvirex.android.domain.login.LogoutUserUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The cast throws ClassCastException unless the registered Android application is a
 * DalvirexApplication. Other arguments resolve by type.
 */
internal object LogoutUserUseCaseFactory : Function2<Scope, DefinitionParameters, LogoutUserUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LogoutUserUseCase =
        LogoutUserUseCase(
            scope.androidApplication() as DalvirexApplication,
            scope.get(),
            scope.get()
        )

}
