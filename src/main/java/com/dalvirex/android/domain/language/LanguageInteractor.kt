/*
 * Thin facade that delegates language reads and saves to the get and save use cases, adding no
 * logic of its own.
 */
package com.dalvirex.android.domain.language

class LanguageInteractor(
    private val getSelectedLanguageUseCase: GetSelectedLanguageUseCase,
    private val saveSelectedLanguageUseCase: SaveSelectedLanguageUseCase
) {

    fun getSelectedLanguageUseCase(): UserLanguages {
        return getSelectedLanguageUseCase.invoke()
    }

    fun saveSelectedLanguageUseCase(selectedLanguage: String) {
        return saveSelectedLanguageUseCase.invoke(selectedLanguage)
    }
}
