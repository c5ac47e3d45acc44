/*
 * Bundles the full list of supported languages with the user's stored language code, mapped
 * through LanguageMapper, so any unknown stored code comes out as English.
 */
package com.dalvirex.android.domain.language

import com.dalvirex.android.store.UserDataStore

class GetSelectedLanguageUseCase(
    private val store: UserDataStore,
    private val mapper: LanguageMapper,
    private val supportedLanguages: AllSupportedLanguagesUseCase
) {

    operator fun invoke(): UserLanguages {
        val allLanguages = supportedLanguages()
        val language = mapper.map(store.language())
        return UserLanguages(allLanguages, language)
    }

}
