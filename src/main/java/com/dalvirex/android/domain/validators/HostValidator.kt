package com.dalvirex.android.domain.validators

import java.util.regex.Pattern

class HostValidator {

    companion object {
        /**
         * An optional http(s) scheme, then dot-separated labels of letters, digits and hyphens,
         * then an optional port.
         */
        private val HOST_PATTERN = Pattern.compile(
            "(https?://)?[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,62})(\\.[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,62}))*(:[0-9]{1,5})?"
        )

        fun validate(host: String): Boolean = HOST_PATTERN.matcher(host).matches()
    }
}
