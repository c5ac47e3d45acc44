/*
 * Koin builds a UserInfoInteractor, resolving its store dependency by type from the container.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.user.UserInfoInteractor
import org.koin.core.definition.Definition

internal val userInfoInteractorDefinition: Definition<UserInfoInteractor> = {
    UserInfoInteractor(
        store = get()
    )
}
