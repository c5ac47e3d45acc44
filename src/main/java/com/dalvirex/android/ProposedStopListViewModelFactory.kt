/*
 * Koin factory for ProposedStopListViewModel. It combines one caller-supplied String with the
 * WebService, the user store and the location-sending interactor from the scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.location.SendLocationInteractor
import com.dalvirex.android.presentation.viewModels.proposedstoplist.ProposedStopListViewModel
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.UserDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProposedStopListViewModelFactory : Function2<Scope, DefinitionParameters, ProposedStopListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProposedStopListViewModel = ProposedStopListViewModel(
        parameters.component1<String>(), scope.get<WebService>(), scope.get<UserDataStore>(), scope.get<SendLocationInteractor>()
    )
}
