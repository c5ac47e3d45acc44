/*
 * Koin definition that creates an ApplicableEventJobMapper and ignores both the scope and any
 * passed parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.ApplicableEventJobMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleApplicableEventJobMapper: (Scope, DefinitionParameters) -> ApplicableEventJobMapper =
    { _, _ -> ApplicableEventJobMapper() }
