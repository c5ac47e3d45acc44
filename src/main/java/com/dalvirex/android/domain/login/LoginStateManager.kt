/*
 * Publishes login state through a BehaviorSubject, so each new subscriber first receives the
 * latest state; until a setter is called, subscribers receive nothing.
 */
package com.dalvirex.android.domain.login

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LoginStateManager {
    private val loginSubject = BehaviorSubject.create<UserLoginState>()

    fun loginState(): Observable<UserLoginState> = loginSubject

    fun setUserLoggedOutState() {
        loginSubject.onNext(UserLoginState.UserNotLogged)
    }

    fun setUserLoggedInState() {
        loginSubject.onNext(UserLoginState.UserLoggedIn)
    }
}
