/*
 * Koin factory for HomeAddressViewModel: each of its three dependencies is resolved from the scope
 * by the type the constructor expects at that argument.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.homeaddress.HomeAddressViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HomeAddressViewModelDefinition : (Scope, DefinitionParameters) -> HomeAddressViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters): HomeAddressViewModel {
        return HomeAddressViewModel(
            homeAddressUseCase = scope.get(),
            locationUseCase = scope.get(),
            logoutUserUseCase = scope.get()
        )
    }
}
