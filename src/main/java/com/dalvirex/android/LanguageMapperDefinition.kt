/*
 * Koin definition that returns a new LanguageMapper on each invocation, using no dependencies or
 * parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.LanguageMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LanguageMapperDefinition : (Scope, DefinitionParameters) -> LanguageMapper {
    override fun invoke(scope: Scope, holder: DefinitionParameters): LanguageMapper = LanguageMapper()
}
