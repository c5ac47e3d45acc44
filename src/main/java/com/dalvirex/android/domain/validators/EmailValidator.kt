/*
 * Checks whether a whole string fits a fixed email pattern whose letter classes include umlauts
 * and ß.
 */
package com.dalvirex.android.domain.validators

import java.util.regex.Pattern

class EmailValidator {

    companion object {
        private const val EMAIL_PATTERN = "[a-zA-Z0-9zÄÖÜäöüß\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9zÄÖÜäöüß][a-zA-Z0-9zÄÖÜäöüß\\-]{0,64}" +
                "(" +
                "\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25}" +
                ")+"

        fun validate(email: String): Boolean {
            val pattern = Pattern.compile(EMAIL_PATTERN)
            val matcher = pattern.matcher(email)
            return matcher.matches()
        }
    }
}
