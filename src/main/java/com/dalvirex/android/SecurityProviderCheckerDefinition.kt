/*
 * Supplies Koin with a SecurityProviderChecker by handing the scope's application Context to
 * AppModuleDefinition.provideSecurityProviderChecker instead of calling a constructor directly.
 */
package com.dalvirex.android

import com.dalvirex.android.platform.SecurityProviderChecker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SecurityProviderCheckerDefinition : (Scope, DefinitionParameters) -> SecurityProviderChecker {
    override fun invoke(scope: Scope, holder: DefinitionParameters): SecurityProviderChecker = AppModuleDefinition.provideSecurityProviderChecker(scope.androidContext())
}
