/*
 * Builds an AllSupportedLanguagesUseCase for Koin, resolving its single constructor dependency
 * from the calling scope by its type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.AllSupportedLanguagesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AllSupportedLanguagesUseCaseDefinition : (Scope, DefinitionParameters) -> AllSupportedLanguagesUseCase {
    /**
     * The definition parameters are not used.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): AllSupportedLanguagesUseCase =
            AllSupportedLanguagesUseCase(scope.get())
}
