package com.dalvirex.android

import com.dalvirex.android.platform.ImageUriToBytesReader
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The cast throws ClassCastException if the running application is not a DalvirexApplication.
 */
internal val AppModuleImageUriToBytesReader: (Scope, DefinitionParameters) -> ImageUriToBytesReader =
    { scope, _ -> AppModuleDefinition.provideUriToByteReader(application = scope.androidApplication() as DalvirexApplication) }
