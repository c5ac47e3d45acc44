/*
 * Lifecycle observer that, between its owner's resume and pause, watches the login state and opens
 * the login screen when the state becomes not logged in.
 */
package com.dalvirex.android.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dalvirex.android.domain.login.LoginStateManager
import com.dalvirex.android.domain.login.UserLoginState
import com.dalvirex.android.tool.AppNavigator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class UserAuthenticatedListener(
    private val appNavigator: AppNavigator,
    private val loginStateManager: LoginStateManager
) : LifecycleObserver {

    private var disposable: Disposable? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start(){
        disposable =
            loginStateManager.loginState()
                .distinctUntilChanged()
                .filter { it == UserLoginState.UserNotLogged }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        appNavigator.openLoginScreen()
                    }, {
                        // An error ends the subscription, which is created again only on the next
                        // resume.
                        Timber.e("Error occurred during getting log in state")
                    }
                )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop(){
        disposable?.dispose()
    }

}
