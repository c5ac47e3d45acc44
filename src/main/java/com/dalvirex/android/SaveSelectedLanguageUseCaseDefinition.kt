/*
 * Koin definition creating a SaveSelectedLanguageUseCase, resolving its single dependency from the
 * scope by type and ignoring injection parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.SaveSelectedLanguageUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaveSelectedLanguageUseCaseDefinition : (Scope, DefinitionParameters) -> SaveSelectedLanguageUseCase {
    override fun invoke(scope: Scope, holder: DefinitionParameters): SaveSelectedLanguageUseCase =
            SaveSelectedLanguageUseCase(scope.get())
}
