/*
 * Koin definition function that assembles a SendActivityInteractor from two scope-resolved
 * dependencies.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.activity.SendActivityInteractor
import com.dalvirex.android.domain.activity.SendActivityUseCase
import com.dalvirex.android.store.UserDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for type SendActivityInteractor
 */
object SendActivityInteractorDefinition : Function2<Scope, DefinitionParameters, SendActivityInteractor> {
    /**
     * SendActivityUseCase and UserDataStore are fetched unqualified and passed in that constructor
     * order, and resolution fails if either has no binding in the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SendActivityInteractor(
                scope.get<SendActivityUseCase>(),
                scope.get<UserDataStore>()
        )
}
