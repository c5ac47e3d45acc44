/*
 * Stores the chosen language code, then flags that the user changed the language explicitly.
 */
package com.dalvirex.android.domain.language

import com.dalvirex.android.store.UserDataStore

class SaveSelectedLanguageUseCase(
    private val store: UserDataStore
) {

    operator fun invoke(selectedLanguage: String) {
        store.language(selectedLanguage)
        store.userChangedLanguage(true)
    }

}
