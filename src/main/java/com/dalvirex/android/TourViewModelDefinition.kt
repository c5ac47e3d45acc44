/*
 * Koin factory that assembles a TourViewModel from fifteen dependencies, every one resolved from
 * the calling scope.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.tour.TourViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TourViewModelDefinition : (Scope, DefinitionParameters) -> TourViewModel {

    /**
     * Named arguments tie each get() to one constructor parameter, whose declared type decides
     * which definition Koin returns; a type with no registered definition makes creation fail.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) =
        TourViewModel(
            webService = scope.get(),
            vehicleDao = scope.get(),
            getTourInteractor = scope.get(),
            getCurrentVehicleUseCase = scope.get(),
            userNameInteractor = scope.get(),
            languageInteractor = scope.get(),
            offersCounter = scope.get(),
            avatarUploadUseCase = scope.get(),
            avatarRemoveUseCase = scope.get(),
            avatarSaveUseCase = scope.get(),
            dataStore = scope.get(),
            stopListLocalRepo = scope.get(),
            getHostBrandUseCase = scope.get(),
            getSaasSupport = scope.get(),
            customLogManager = scope.get()
        )
}
