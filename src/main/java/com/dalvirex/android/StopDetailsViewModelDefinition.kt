package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StopDetailsViewModelDefinition : (Scope, DefinitionParameters) -> StopDetailsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): StopDetailsViewModel {
        // Values are read by position, so callers pass stop id, P2P sheet flag, then download
        // dialog flag; a missing or mistyped value fails here.
        val (stopExtId: String, shouldOpenP2PSheet: Boolean, shouldShowDownloadDialog: Boolean) = parameters
        return StopDetailsViewModel(
            mapper = scope.get(),
            dataStore = scope.get(),
            sendLocationInteractor = scope.get(),
            tourListLocalRepository = scope.get(),
            database = scope.get(),
            hostBrandMapper = scope.get(),
            api = scope.get(),
            stopExtId = stopExtId,
            shouldOpenP2PSheet = shouldOpenP2PSheet,
            shouldShowDownloadDialog = shouldShowDownloadDialog
        )
    }
}
