/*
 * Koin factory for WebViewSurveyModel, built from the scope's LanguageInteractor with the
 * definition parameters ignored. Because it is private, only this file can reference it.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.presentation.viewModels.survey.WebViewSurveyModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object WebViewSurveyModelFactory : Function2<Scope, DefinitionParameters, WebViewSurveyModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WebViewSurveyModel = WebViewSurveyModel(
        scope.get<LanguageInteractor>()
    )
}
