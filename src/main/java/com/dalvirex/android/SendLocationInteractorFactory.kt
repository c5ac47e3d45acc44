/*
 * Creates a SendLocationInteractor for Koin, resolving each of its two constructor arguments from
 * the scope by its declared type and ignoring definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.location.SendLocationInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SendLocationInteractorFactory : Function2<Scope, DefinitionParameters, SendLocationInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SendLocationInteractor =
        SendLocationInteractor(
            scope.get(), scope.get()
        )
}
