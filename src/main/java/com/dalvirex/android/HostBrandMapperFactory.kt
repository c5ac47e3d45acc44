/*
 * Builds a HostBrandMapper for Koin with its no-argument constructor, reading neither the scope
 * nor the definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.HostBrandMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HostBrandMapperFactory : Function2<Scope, DefinitionParameters, HostBrandMapper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): HostBrandMapper =
        HostBrandMapper()

}
