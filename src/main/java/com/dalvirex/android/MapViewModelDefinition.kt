/*
 * Koin factory for MapViewModel; it takes no injected dependencies, and each call returns a new
 * instance.
 */
package com.dalvirex.android

import com.dalvirex.android.homeaddress.map.MapViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapViewModelDefinition : (Scope, DefinitionParameters) -> MapViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): MapViewModel {
        return MapViewModel()
    }
}
