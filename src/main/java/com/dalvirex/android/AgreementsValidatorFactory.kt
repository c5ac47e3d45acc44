package com.dalvirex.android

import com.dalvirex.android.presentation.ui.agreements.AgreementsValidator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Throws if Koin was started without an Android context, or if the registered application is not
 * DalvirexApplication.
 */
internal object AgreementsValidatorFactory : Function2<Scope, DefinitionParameters, AgreementsValidator> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AgreementsValidator =
        AgreementsValidator(
            scope.get(),
            scope.androidApplication() as DalvirexApplication
        )

}
