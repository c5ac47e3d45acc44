/*
 * Koin definition function that creates a LoginStateManager with no dependencies taken from the
 * scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.LoginStateManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for type LoginStateManager
 */
object LoginStateManagerDefinition : Function2<Scope, DefinitionParameters, LoginStateManager> {
    /**
     * Parameters are ignored, and each call builds a fresh instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        LoginStateManager()
}
