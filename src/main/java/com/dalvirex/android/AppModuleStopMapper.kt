/*
 * Koin definition that builds a StopMapper from the scope's JobMapper, DelayReasonMapper and
 * ApplicableEventMapper, passed positionally in that order; resolution fails if any of the three
 * is unregistered.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.ApplicableEventMapper
import com.dalvirex.android.network.mapper.DelayReasonMapper
import com.dalvirex.android.network.mapper.JobMapper
import com.dalvirex.android.network.mapper.StopMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleStopMapper: (Scope, DefinitionParameters) -> StopMapper =
    { scope, _ -> StopMapper(scope.get<JobMapper>(), scope.get<DelayReasonMapper>(), scope.get<ApplicableEventMapper>()) }
