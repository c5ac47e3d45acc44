/*
 * Builds an AgreementsViewModel for Koin by resolving all six of its collaborators from the given
 * scope. The definition parameters are ignored, so callers pass nothing.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.login.BackgroundLogoutUserUseCase
import com.dalvirex.android.domain.login.LoadAgreementsUseCase
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.login.SendAgreementsUseCase
import com.dalvirex.android.presentation.ui.agreements.AgreementsValidator
import com.dalvirex.android.presentation.viewModels.agreements.AgreementsViewModel
import com.dalvirex.android.store.UserDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AgreementsViewModelFactory : Function2<Scope, DefinitionParameters, AgreementsViewModel> {
    /**
     * The arguments are positional, so their order must match the AgreementsViewModel constructor.
     * Any type the scope cannot resolve makes its get call throw when the view model is created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AgreementsViewModel = AgreementsViewModel(
        scope.get<LoadAgreementsUseCase>(), scope.get<SendAgreementsUseCase>(), scope.get<AgreementsValidator>(), scope.get<BackgroundLogoutUserUseCase>(), scope.get<LogoutUserUseCase>(), scope.get<UserDataStore>()
    )
}
