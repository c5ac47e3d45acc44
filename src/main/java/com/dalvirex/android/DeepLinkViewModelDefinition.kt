/*
 * Supplies Koin with a factory that creates a DeepLinkViewModel whose single dependency is looked
 * up from the given scope.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.deeplink.DeepLinkViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeepLinkViewModelDefinition : (Scope, DefinitionParameters) -> DeepLinkViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): DeepLinkViewModel {
        return DeepLinkViewModel(
            getDeepLinkAction = scope.get()
        )
    }
}
