/*
 * Chooses the survey page URL once, at construction, from the user's selected language. It uses
 * German for code de and English for any other code, and exposes the result read-only as LiveData.
 */
package com.dalvirex.android.presentation.viewModels.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.tool.FirebaseConfigChecker

class WebViewSurveyModel(
        private var languageInteractor: LanguageInteractor
) : ViewModel() {

    private val mUrl = MutableLiveData<String>()
    val url: LiveData<String> = mUrl

    init {
        val selectedLangUseCase = languageInteractor.getSelectedLanguageUseCase()
        val firebaseConfigChecker = FirebaseConfigChecker()
        val userLanguage = selectedLangUseCase.userLanguage
        val lang = userLanguage.code

        val uri = if (lang == "de") {
            firebaseConfigChecker.getSurveyDeUrl()
        } else {
            firebaseConfigChecker.getSurveyEnUrl()
        }

        // The value is set directly with value, so this model has to be created on the main
        // thread.
        mUrl.value = uri
    }
}
