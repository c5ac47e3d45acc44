/*
 * Koin builds an OffersCounterUseCase, resolving its remote dependency by type from the container.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.badges.OffersCounterUseCase
import org.koin.core.definition.Definition

internal val offersCounterUseCaseDefinition: Definition<OffersCounterUseCase> = {
    OffersCounterUseCase(
        remote = get()
    )
}
