/*
 * Builds a LoginViewModel for Koin from seven scope-resolved dependencies.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.login.LoginViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginViewModelDefinition : (Scope, DefinitionParameters) -> LoginViewModel {

    override fun invoke(scope: Scope, it: DefinitionParameters): LoginViewModel {
        // Arguments are positional, so each get() takes its type from the matching constructor
        // parameter; their order must follow the constructor's.
        return LoginViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
