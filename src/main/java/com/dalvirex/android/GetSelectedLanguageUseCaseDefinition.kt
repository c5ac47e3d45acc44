/*
 * Constructs GetSelectedLanguageUseCase for Koin with three dependencies, each resolved from the
 * scope by the type of the constructor parameter it fills.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.GetSelectedLanguageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSelectedLanguageUseCaseDefinition : (Scope, DefinitionParameters) -> GetSelectedLanguageUseCase {
    override fun invoke(scope: Scope, holder: DefinitionParameters): GetSelectedLanguageUseCase =
            GetSelectedLanguageUseCase(scope.get(), scope.get(), scope.get())
}
