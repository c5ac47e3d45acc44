/*
 * Builds a StopDetailsFinishFlowModel for Koin, supplying the app object and four bitmap-related
 * use cases, all taken from the scope by type.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StopDetailsFinishFlowModelDefinition : (Scope, DefinitionParameters) -> StopDetailsFinishFlowModel {

    override fun invoke(scope: Scope, it: DefinitionParameters): StopDetailsFinishFlowModel {
        // Each get() resolves by the declared type of the named parameter it fills.
        return StopDetailsFinishFlowModel(
            app = scope.get(),
            getBitmapFromPath = scope.get(),
            compressBitmapUseCase = scope.get(),
            saveBitmapToFile = scope.get(),
            getBytesFromBitmap = scope.get(),
        )
    }
}
