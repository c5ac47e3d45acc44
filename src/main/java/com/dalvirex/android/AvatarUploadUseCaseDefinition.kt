/*
 * Koin builds an AvatarUploadUseCase here, resolving both its courier data source and URI reader
 * by type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.AvatarUploadUseCase
import org.koin.core.definition.Definition

internal val avatarUploadUseCaseDefinition: Definition<AvatarUploadUseCase> = {
    AvatarUploadUseCase(
        courierDataSource = get(),
        uriReader = get()
    )
}
