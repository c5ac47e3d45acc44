/*
 * Builds a LanguageInteractor for Koin, with its two constructor arguments each looked up from the
 * scope by parameter type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.LanguageInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LanguageInteractorDefinition : (Scope, DefinitionParameters) -> LanguageInteractor {
    override fun invoke(scope: Scope, holder: DefinitionParameters): LanguageInteractor =
            LanguageInteractor(scope.get(), scope.get())
}
