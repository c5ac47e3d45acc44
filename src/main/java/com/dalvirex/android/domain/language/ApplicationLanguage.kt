package com.dalvirex.android.domain.language

/**
 * A language the app offers: its name as shown to the user and its code.
 */
data class ApplicationLanguage(
    val name: String,
    val code: String
)
