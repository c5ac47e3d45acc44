/*
 * Builds a UserAuthenticatedListener for Koin from two dependencies resolved by type in the
 * current scope; definition parameters are ignored.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.UserAuthenticatedListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserAuthenticatedListenerDefinition : (Scope, DefinitionParameters) -> UserAuthenticatedListener {
    override fun invoke(scope: Scope, holder: DefinitionParameters): UserAuthenticatedListener =
            UserAuthenticatedListener(scope.get(), scope.get())
}
