/*
 * Builds a ServerHostMapper for Koin through its no-argument constructor, reading neither the
 * scope nor the definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.ServerHostMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServerHostMapperFactory : Function2<Scope, DefinitionParameters, ServerHostMapper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ServerHostMapper =
        ServerHostMapper()

}
