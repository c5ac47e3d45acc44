package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.tour.TourViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TourViewModelDefinition : (Scope, DefinitionParameters) -> TourViewModel {

    /**
     * Reads no call-site parameters. Each get() resolves the type of its named constructor
     * argument, so all fifteen types must be registered in the scope.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) =
        TourViewModel(
            api = scope.get(),
            vehicleDao = scope.get(),
            getTourInteractor = scope.get(),
            getCurrentVehicleUseCase = scope.get(),
            userInfoInteractor = scope.get(),
            languageInteractor = scope.get(),
            fetchNbOfOffersUseCase = scope.get(),
            avatarUploadUseCase = scope.get(),
            avatarRemoveUseCase = scope.get(),
            saveAvatarUrlUseCase = scope.get(),
            dataStore = scope.get(),
            tourLocalRepository = scope.get(),
            hostBrandUseCase = scope.get(),
            getSaasSupportUseCase = scope.get(),
            crashlyticsCustomLogManager = scope.get()
        )
}
