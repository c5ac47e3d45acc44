/*
 * Koin builds a SaveAvatarUrlUseCase, passing in the user data store it resolves by type from the
 * container.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.SaveAvatarUrlUseCase
import org.koin.core.definition.Definition

internal val saveAvatarUrlUseCaseDefinition: Definition<SaveAvatarUrlUseCase> = {
    SaveAvatarUrlUseCase(
        userDataStore = get()
    )
}
