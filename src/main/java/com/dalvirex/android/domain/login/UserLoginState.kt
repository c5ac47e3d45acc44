/*
 * Two singleton login states; the sealed parent lets a when over them be exhaustive.
 */
package com.dalvirex.android.domain.login

sealed class UserLoginState {

    object UserLoggedIn : UserLoginState()

    object UserNotLogged : UserLoginState()

}
