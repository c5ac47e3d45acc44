/*
 * Koin builds a FormattedUserInfoUseCase here, passing in the store it resolves by type from the
 * scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.support.FormattedUserInfoUseCase
import org.koin.core.definition.Definition

internal val formattedUserInfoUseCaseDefinition: Definition<FormattedUserInfoUseCase> = {
    FormattedUserInfoUseCase(store = get())
}
