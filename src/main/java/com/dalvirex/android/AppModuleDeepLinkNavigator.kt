/*
 * Koin definition that creates a DeepLinkNavigator without dependencies and ignores the scope and
 * parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.ui.deeplink.DeepLinkNavigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleDeepLinkNavigator: (Scope, DefinitionParameters) -> DeepLinkNavigator =
    { _, _ -> DeepLinkNavigator() }
