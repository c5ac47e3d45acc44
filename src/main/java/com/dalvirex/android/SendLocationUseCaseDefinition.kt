/*
 * Koin builds a SendLocationUseCase, resolving both its webservice and its location service by
 * type from the container.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.location.SendLocationUseCase
import org.koin.core.definition.Definition

internal val sendLocationUseCaseDefinition: Definition<SendLocationUseCase> = {
    SendLocationUseCase(
        webservice = get(),
        locationService = get()
    )
}
