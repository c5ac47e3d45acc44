/*
 * Koin definition that creates a SaasSupportMapper without dependencies and ignores the scope and
 * parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.SaasSupportMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleSaasSupportMapper: (Scope, DefinitionParameters) -> SaasSupportMapper =
    { _, _ -> SaasSupportMapper() }
