/*
 * Koin builds an AvatarRemoveUseCase here, resolving its remote courier data source by type.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.AvatarRemoveUseCase
import org.koin.core.definition.Definition

internal val avatarRemoveUseCaseDefinition: Definition<AvatarRemoveUseCase> = {
    AvatarRemoveUseCase(
        remoteCourierDataSource = get()
    )
}
