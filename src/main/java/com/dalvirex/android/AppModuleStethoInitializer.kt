/*
 * Koin definition that delegates to AppModuleDefinition.provideStethoInitializer and exposes the
 * result as an Initializer.
 */
package com.dalvirex.android

import com.dalvirex.android.initializer.Initializer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleStethoInitializer: (Scope, DefinitionParameters) -> Initializer =
    { _, _ -> AppModuleDefinition.provideStethoInitializer() }
