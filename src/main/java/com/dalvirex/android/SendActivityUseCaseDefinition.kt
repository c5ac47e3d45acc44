/*
 * Koin builds a SendActivityUseCase, resolving both its webservice and its location service by
 * type from the container.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.activity.SendActivityUseCase
import org.koin.core.definition.Definition

internal val sendActivityUseCaseDefinition: Definition<SendActivityUseCase> = {
    SendActivityUseCase(
        webservice = get(),
        locationService = get()
    )
}
