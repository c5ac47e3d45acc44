/*
 * Builds one text string from the stored user's real name, login email and server host.
 */
package com.dalvirex.android.domain.support

import com.dalvirex.android.store.UserDataStore

class FormattedUserInfoUseCase(val store: UserDataStore) {

    /**
     * The string starts with two newlines and a space, and the three values are joined by " / ".
     */
    operator fun invoke(): String =
        "\n\n ${store.realName()} / ${store.authEmail()} / ${store.serverHost()}"
}
