package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StopDetailsFinishFlowModelDefinition : (Scope, DefinitionParameters) -> StopDetailsFinishFlowModel {

    override fun invoke(scope: Scope, it: DefinitionParameters): StopDetailsFinishFlowModel {
        // The application is resolved from the scope like the four bitmap use cases, so it must be
        // registered there too.
        return StopDetailsFinishFlowModel(
            application = scope.get(),
            getBitmapFromPathUseCase = scope.get(),
            compressBitmapUseCase = scope.get(),
            saveBitmapToFileUseCase = scope.get(),
            getBytesFromBitmapUseCase = scope.get(),
        )
    }
}
