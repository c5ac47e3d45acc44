/*
 * Koin definition that creates a SaveBitmapToFileUseCase without dependencies and ignores the
 * scope and parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.photo.SaveBitmapToFileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val AppModuleSaveBitmapToFileUseCase: (Scope, DefinitionParameters) -> SaveBitmapToFileUseCase =
    { _, _ -> SaveBitmapToFileUseCase() }
