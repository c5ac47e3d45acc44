/*
 * Koin builds a GetLocationUseCase here, resolving its local location service by type from the
 * scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.location.GetLocationUseCase
import org.koin.core.definition.Definition

internal val getLocationUseCaseDefinition: Definition<GetLocationUseCase> = {
    GetLocationUseCase(
        localLocationService = get()
    )
}
