package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StopDetailsViewModelDefinition : (Scope, DefinitionParameters) -> StopDetailsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): StopDetailsViewModel {
        // Values are read by position, so callers pass stop uuid, offer-stop flag, then
        // disabled-controls flag; a missing or mistyped value fails here.
        val (stopUuid: String?, showOfferStop: Boolean, disabledControls: Boolean) = parameters
        return StopDetailsViewModel(
            stopOldToStopMapper = scope.get(),
            dataStore = scope.get(),
            locationInteractor = scope.get(),
            tourListLocalRepo = scope.get(),
            database = scope.get(),
            hostBrandMapper = scope.get(),
            webservice = scope.get(),
            stopUuid = stopUuid,
            showOfferStop = showOfferStop,
            disabledControls = disabledControls
        )
    }
}
