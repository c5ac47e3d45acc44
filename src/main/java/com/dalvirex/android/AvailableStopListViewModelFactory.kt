/*
 * Koin factory that builds an AvailableStopListViewModel from the scope's WebService. The
 * definition parameters are unused, so nothing needs to be supplied at injection.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.availablestoplist.AvailableStopListViewModel
import com.dalvirex.android.remoting.WebService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AvailableStopListViewModelFactory : Function2<Scope, DefinitionParameters, AvailableStopListViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AvailableStopListViewModel = AvailableStopListViewModel(
        scope.get<WebService>()
    )
}
