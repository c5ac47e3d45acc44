/*
 * Koin definition that creates a DelayReasonMapper without dependencies and ignores the scope and
 * parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.DelayReasonMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleDelayReasonMapper: (Scope, DefinitionParameters) -> DelayReasonMapper =
    { _, _ -> DelayReasonMapper() }
