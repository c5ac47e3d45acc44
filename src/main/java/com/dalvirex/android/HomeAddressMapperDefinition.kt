/*
 * Creates a HomeAddressMapper for Koin; it takes nothing from the scope and ignores the definition
 * parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.HomeAddressMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeAddressMapperDefinition : (Scope, DefinitionParameters) -> HomeAddressMapper {
    override fun invoke(scope: Scope, holder: DefinitionParameters): HomeAddressMapper =
            HomeAddressMapper()
}
