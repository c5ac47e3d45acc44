/*
 * Koin definition that builds an ApplicableEventMapper from the scope's ApplicableEventJobMapper;
 * resolution fails if that mapper is not registered.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.ApplicableEventJobMapper
import com.dalvirex.android.network.mapper.ApplicableEventMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleApplicableEventMapper: (Scope, DefinitionParameters) -> ApplicableEventMapper =
    { scope, _ -> ApplicableEventMapper(scope.get<ApplicableEventJobMapper>()) }
