/*
 * Koin factory that builds StopDetailsReportFlowModel from the Application and four photo use
 * cases, each resolved by type. The definition parameters are ignored.
 */
package com.dalvirex.android

import android.app.Application
import com.dalvirex.android.domain.photo.CompressBitmapUseCase
import com.dalvirex.android.domain.photo.GetBitmapFromPathUseCase
import com.dalvirex.android.domain.photo.GetBytesFromBitmapUseCase
import com.dalvirex.android.domain.photo.SaveBitmapToFileUseCase
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StopDetailsReportFlowModelFactory : Function2<Scope, DefinitionParameters, StopDetailsReportFlowModel> {
    /**
     * Application is resolved from the scope like any other dependency, so the Koin setup must
     * have registered the application instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StopDetailsReportFlowModel = StopDetailsReportFlowModel(
        scope.get<Application>(), scope.get<GetBitmapFromPathUseCase>(), scope.get<CompressBitmapUseCase>(), scope.get<SaveBitmapToFileUseCase>(), scope.get<GetBytesFromBitmapUseCase>()
    )
}
