/*
 * Builds a GetDeepLinkActionUseCase for Koin through its no-argument constructor, so neither the
 * scope nor the definition parameters are read.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.deeplink.GetDeepLinkActionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetDeepLinkActionUseCaseFactory : Function2<Scope, DefinitionParameters, GetDeepLinkActionUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): GetDeepLinkActionUseCase =
        GetDeepLinkActionUseCase()

}
