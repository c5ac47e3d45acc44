/*
 * Turns a language code into a display name plus a canonical code. Any unlisted code, including
 * "en", falls back to English.
 */
package com.dalvirex.android.domain.language

import com.dalvirex.android.tool.Mapper

class LanguageMapper : Mapper<String, ApplicationLanguage> {

    override fun map(value: String): ApplicationLanguage {

        return when(value) {
            "fil", "tl" -> ApplicationLanguage("Wikang Filipino", "fil")
            "de" -> ApplicationLanguage("Deutsch", "de")
            "fr" -> ApplicationLanguage("Français", "fr")
            "pl" -> ApplicationLanguage("Polski", "pl")
            "it" -> ApplicationLanguage("Italiano", "it")
            "ms" -> ApplicationLanguage("Malay", "ms")
            "zh" -> ApplicationLanguage("Chinese", "zh")
            else -> ApplicationLanguage("English", "en")
        }

    }

}
