/*
 * Koin builds an UpdateUserUseCase from the Android context registered with Koin, plus a database,
 * login state manager and data store resolved by type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.UpdateUserUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val updateUserUseCaseDefinition: Definition<UpdateUserUseCase> = {
    UpdateUserUseCase(
        context = androidContext(),
        database = get(),
        loginStateManager = get(),
        dataStore = get()
    )
}
