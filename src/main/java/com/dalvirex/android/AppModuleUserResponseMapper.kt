/*
 * Koin definition that builds a UserResponseMapper around the scope's UserDataStore; parameters
 * are ignored, and an unregistered store makes resolution fail.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.UserResponseMapper
import com.dalvirex.android.store.UserDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleUserResponseMapper: (Scope, DefinitionParameters) -> UserResponseMapper = { scope, _ ->
    UserResponseMapper(scope.get<UserDataStore>())
}
