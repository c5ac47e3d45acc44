/*
 * Drives the login screen by running domain use cases on the IO scheduler and publishing each
 * outcome as a LoginViewState on the main thread. The screen observes viewState and gets one state
 * per result. Each of the four Rx chains is added to the disposables from BaseViewModel.
 * changeServerHostName validates the typed host and stores it. updateUserAfterLogin and
 * checkUserAgreements decide between the agreements screen and the tour list. getBrand re-emits
 * the current brand the same way a host change does.
 */
package com.dalvirex.android.presentation.viewModels.login

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.R
import com.dalvirex.android.domain.exception.NetworkConnectionException
import com.dalvirex.android.domain.exception.NotFoundApiException
import com.dalvirex.android.domain.login.ChangeServerHostUseCase
import com.dalvirex.android.domain.login.GetHostBrandUseCase
import com.dalvirex.android.domain.login.HostBrandMapper
import com.dalvirex.android.domain.login.LoadAgreementsUseCase
import com.dalvirex.android.domain.login.UpdateUserUseCase
import com.dalvirex.android.domain.validators.HostValidator
import com.dalvirex.android.model.Auth
import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.presentation.ui.agreements.AgreementsValidator
import com.dalvirex.android.presentation.ui.agreements.RequiredAgreementsNotSelectedException
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.store.UserDataStore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class LoginViewModel(
    private val updateUser: UpdateUserUseCase,
    private val changeServerHost: ChangeServerHostUseCase,
    val dataStore: UserDataStore,
    private val getHostBrand: GetHostBrandUseCase,
    private val hostBrandMapper: HostBrandMapper,
    private val loadAgreementsUseCase: LoadAgreementsUseCase,
    private val agreementsValidator: AgreementsValidator
) : BaseViewModel() {

    private val mutableViewState = MutableLiveData<LoginViewState>()
    private var uploadUserSsoDataDisp: Disposable? = null

    val viewState: LiveData<LoginViewState> get() = mutableViewState

    /**
     * On success the state becomes UserUpdated. A failure caused by unselected required agreements
     * opens the agreements screen with the agreements carried by the exception. Any other error is
     * only logged, so viewState keeps its previous value.
     */
    fun updateUserAfterLogin(email: String, auth: Auth) {
        updateUser.invoke(auth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mutableViewState.value = LoginViewState.UserUpdated },
                { error ->
                    if (error is RequiredAgreementsNotSelectedException) {
                        mutableViewState.value = LoginViewState.OpenAgreements(error.agreements)
                    }
                    Timber.e(error, "Error during updating user after login")
                }
            ).addTo(disposables)
    }

    fun checkUserAgreements() {
        // JUST_GO hosts skip the agreements check
        if (hostBrandMapper.invoke(dataStore.serverHost()) == HostBrand.JUST_GO
        ) {
            mutableViewState.value = LoginViewState.OpenTourList
        } else {
            // The loaded agreements go to the validator, and its Completable decides the path:
            // completion opens the tour list, and an error is mapped by its type.
            loadAgreementsUseCase()
                .flatMapCompletable { agreementsValidator.isValid(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onComplete = { mutableViewState.value = LoginViewState.OpenTourList },
                    onError = { throwable ->
                        when (throwable) {
                            is RequiredAgreementsNotSelectedException -> {
                                mutableViewState.value =
                                    LoginViewState.OpenAgreements(throwable.agreements)
                            }
                            is NotFoundApiException -> {
                                // A not-found response still opens the agreements screen, with the
                                // default null agreements.
                                mutableViewState.value = LoginViewState.OpenAgreements()
                            }
                            is NetworkConnectionException -> {
                                // A network failure does not block the user, who proceeds to the
                                // tour list as on success.
                                mutableViewState.value = LoginViewState.OpenTourList
                            }
                            else -> mutableViewState.value = LoginViewState.RequestError(throwable)
                        }
                        Timber.e(throwable, "Check user agreements error")
                    }
                ).addTo(disposables)
        }
    }

    fun changeServerHostName(serverHost: String) {
        // Removes every whitespace character, including inner ones, so " my host " becomes
        // "myhost"; this copy is validated and stored.
        val trimmedServerHost = serverHost.replace("\\s".toRegex(), "")
        // An input made only of whitespace, such as "   ", becomes "" here and disables login
        // without calling the validator.
        if (trimmedServerHost.isEmpty() ||
            !HostValidator.validate(trimmedServerHost)
        ) {
            mutableViewState.value = LoginViewState.LoginEnabled(false)
        } else {
            // Login is enabled before the host change finishes. If that change fails, the error is
            // only logged and LoginEnabled(true) stays the current state.
            mutableViewState.value = LoginViewState.LoginEnabled(true)
            changeServerHost.invoke(trimmedServerHost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { hostBrand: HostBrand? ->
                        mutableViewState.value = LoginViewState.ServerHostChanged(hostBrand!!)
                    },
                    { error ->
                        Timber.e("Couldn't change server host name: $error")
                    }
                ).addTo(disposables)
        }
    }

    /**
     * Reads the store on every access, so it reflects the most recently stored host.
     */
    val hostName: String get() = dataStore.serverHost()

    /**
     * Joins the stored host and the menu_version string with one space between them. For example,
     * host "a.b" gives "a.b " followed by that formatted text.
     */
    fun getHostNameAndAppVersion(context: Context): String {
        return (dataStore.serverHost() + " " +
                context.getString(
                    R.string.menu_version,
                    "1.21.24"
                ))
    }

    /**
     * Uses the same success path as a host change, but for the brand the use case reports now.
     * addTo returns the same Disposable it registers, so a caller may dispose it early.
     */
    fun getBrand(): Disposable {
        return getHostBrand.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hostBrand: HostBrand -> mutableViewState.value = LoginViewState.ServerHostChanged(hostBrand) },
                { error ->
                    Timber.e("Couldn't change server host name: $error")
                }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // This disposable is not in disposables, so it is disposed separately here, before the
        // base class cleanup runs.
        uploadUserSsoDataDisp?.dispose()
        super.onCleared()
    }
}
