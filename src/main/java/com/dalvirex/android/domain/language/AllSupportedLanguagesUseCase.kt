/*
 * Maps each supported language code, in list order, to its display language through
 * LanguageMapper.
 */
package com.dalvirex.android.domain.language

val SUPPORTED_LANGUAGES = listOf("en", "de", "fil", "fr", "pl", "it", "ms", "zh")

class AllSupportedLanguagesUseCase(
    private val mapper: LanguageMapper
) {

    operator fun invoke(): List<ApplicationLanguage> = SUPPORTED_LANGUAGES.map { mapper.map(it) }

}
