/*
 * Koin builds a HomeAddressUseCase, taking its user data store from the container by type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.HomeAddressUseCase
import org.koin.core.definition.Definition

internal val homeAddressUseCaseDefinition: Definition<HomeAddressUseCase> = {
    HomeAddressUseCase(
        userDataStore = get()
    )
}
