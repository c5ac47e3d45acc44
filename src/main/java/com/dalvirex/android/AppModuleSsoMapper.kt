/*
 * Koin definition that creates an SsoMapper with no dependencies; scope and parameters are unused.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.SsoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleSsoMapper: (Scope, DefinitionParameters) -> SsoMapper =
    { _, _ -> SsoMapper() }
