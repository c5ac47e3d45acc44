/*
 * Builds a SendAgreementsUseCase for Koin with one dependency resolved from the scope by type;
 * values supplied as definition parameters are not used.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.SendAgreementsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SendAgreementsUseCaseFactory : Function2<Scope, DefinitionParameters, SendAgreementsUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SendAgreementsUseCase =
        SendAgreementsUseCase(
            scope.get()
        )

}
