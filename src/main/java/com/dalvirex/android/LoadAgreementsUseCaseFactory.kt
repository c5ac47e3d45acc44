/*
 * Creates a LoadAgreementsUseCase for Koin; its single dependency comes from the scope by the
 * constructor parameter's type, and definition parameters are ignored.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.LoadAgreementsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoadAgreementsUseCaseFactory : Function2<Scope, DefinitionParameters, LoadAgreementsUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LoadAgreementsUseCase =
        LoadAgreementsUseCase(
            scope.get()
        )

}
