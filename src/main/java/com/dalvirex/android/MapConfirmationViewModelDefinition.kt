/*
 * Creates a MapConfirmationViewModel for Koin, injecting its saveAddressRemote and
 * saveAddressLocally dependencies from the given scope.
 */
package com.dalvirex.android

import com.dalvirex.android.homeaddress.mapconfirmation.MapConfirmationViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapConfirmationViewModelDefinition : (Scope, DefinitionParameters) -> MapConfirmationViewModel {
    /**
     * A new instance is made on every call.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = MapConfirmationViewModel(
        saveAddressRemote = scope.get(),
        saveAddressLocally = scope.get()
    )
}
