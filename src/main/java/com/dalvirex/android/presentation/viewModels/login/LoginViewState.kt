/*
 * Lists every state the login screen can be told to enter. Because the class is sealed, a when
 * over it can be exhaustive, and the data classes compare by their values.
 */
package com.dalvirex.android.presentation.viewModels.login

import com.dalvirex.android.model.Agreements
import com.dalvirex.android.model.HostBrand

sealed class LoginViewState {
    object OpenTourList : LoginViewState()
    data class OpenAgreements(val agreements: Agreements? = null) : LoginViewState()
    object UserUpdated : LoginViewState()
    data class RequestError(val throwable: Throwable) : LoginViewState()
    data class LoginEnabled(val loginEnabled: Boolean) : LoginViewState()
    data class ServerHostChanged(val hostBrand: HostBrand) : LoginViewState()
}
