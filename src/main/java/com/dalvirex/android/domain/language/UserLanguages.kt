/*
 * Pairs every supported language with the user's currently selected language.
 */
package com.dalvirex.android.domain.language

data class UserLanguages(
    val allSupportedLanguages: List<ApplicationLanguage>,
    val userLanguage: ApplicationLanguage
)
