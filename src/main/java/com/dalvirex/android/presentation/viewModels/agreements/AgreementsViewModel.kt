/*
 * Runs the agreements screen by loading the user's current sharing choices, storing them in
 * UserDataStore and publishing each step as an AgreementsViewState through viewState. Both accept
 * methods build an Agreements value and pass it to sendAgreements, which checks it with the
 * validator before uploading. The store is written only after the upload completes. On both the
 * load path and the upload path, tracking is enabled when any of the three sharing flags is true,
 * and LocationService is stopped when all three are false. The Rx chains run on the io scheduler
 * and deliver on the main thread, so each result sets the LiveData value on the main thread.
 */
package com.dalvirex.android.presentation.viewModels.agreements

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvirex.android.LocationService
import com.dalvirex.android.domain.exception.NotFoundApiException
import com.dalvirex.android.domain.login.BackgroundLogoutUserUseCase
import com.dalvirex.android.domain.login.LoadAgreementsUseCase
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.login.SendAgreementsUseCase
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.presentation.ui.agreements.AgreementsValidator
import com.dalvirex.android.presentation.ui.agreements.AgreementsViewState
import com.dalvirex.android.presentation.ui.agreements.RequiredAgreementsNotSelectedException
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.store.UserDataStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AgreementsViewModel(
    private val loadAgreementsUseCase: LoadAgreementsUseCase,
    private val sendAgreementsUseCase: SendAgreementsUseCase,
    private val agreementsValidator: AgreementsValidator,
    private val backgroundLogoutUserUseCase: BackgroundLogoutUserUseCase,
    private val logoutUserUseCase: LogoutUserUseCase,
    private val dataStore: UserDataStore
) : BaseViewModel() {

    /**
     * The subscriptions are kept in these fields instead of the base class's disposables, so
     * onCleared must dispose them itself.
     */
    private var loadAgreementsDisposable: Disposable? = null
    private var uploadAgreementsDisposable: Disposable? = null

    private val mutableViewState: MutableLiveData<AgreementsViewState> = MutableLiveData()

    val viewState: LiveData<AgreementsViewState> = mutableViewState

    fun loadAgreements(appContext: Context) {
        // Disposes any earlier load that is still running, so only the latest response sets the
        // state; a null reference is skipped.
        loadAgreementsDisposable?.dispose()

        mutableViewState.value = AgreementsViewState.Loading
        loadAgreementsDisposable =
            loadAgreementsUseCase.invoke()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { throwable ->
                        mutableViewState.value = if (throwable is NotFoundApiException) {
                            AgreementsViewState.AgreementsNotFound
                        } else {
                            AgreementsViewState.LoadingError(throwable)
                        }
                    },
                    onSuccess = { remoteAgreements ->
                        dataStore.gdprTrackingEnabled(
                            remoteAgreements.shareWithReceiverSender ||
                                remoteAgreements.shareWithEmployerClient ||
                                remoteAgreements.shareWithDalvirex
                        )

                        if (!remoteAgreements.shareWithReceiverSender &&
                            !remoteAgreements.shareWithEmployerClient &&
                            !remoteAgreements.shareWithDalvirex
                        ) {
                            // This runs only when all three flags are false, for example false,
                            // false, false. Here nothing starts the service when any flag is true.
                            LocationService.stopService(appContext)
                        }
                        dataStore.setGDPRAgreements(remoteAgreements)
                        mutableViewState.value =
                            AgreementsViewState.LoadingSuccessful(remoteAgreements)
                    }
                )
    }

    fun acceptSelectedAgreements(shareWithReceiverSender: Boolean, shareWithEmployerClient: Boolean, shareWithDalvirex: Boolean, appContext: Context) {
        // acceptDataAndPrivacyPolicies is always set, even when every sharing flag is false.
        val agreements = Agreements(
            shareWithReceiverSender = shareWithReceiverSender,
            shareWithEmployerClient = shareWithEmployerClient,
            shareWithDalvirex = shareWithDalvirex,
            acceptDataAndPrivacyPolicies = true
        )
        sendAgreements(agreements, appContext)
    }

    /**
     * Sets all three sharing flags to true, so on success tracking is enabled and the location
     * service is left running.
     */
    fun acceptAllAgreements(appContext: Context) {
        val agreements = Agreements(
            shareWithReceiverSender = true,
            shareWithEmployerClient = true,
            shareWithDalvirex = true,
            acceptDataAndPrivacyPolicies = true
        )
        sendAgreements(agreements, appContext)
    }

    private fun sendAgreements(agreements: Agreements, appContext: Context) {
        mutableViewState.value = AgreementsViewState.Loading

        // With andThen, the upload is subscribed only after validation completes. A failed
        // validation goes straight to uploadError, and nothing is sent or stored.
        uploadAgreementsDisposable =
            agreementsValidator.isValid(agreements)
                .andThen(sendAgreementsUseCase.invoke(agreements))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = ::uploadError,
                    onComplete = {
                        dataStore.gdprTrackingEnabled(
                            agreements.shareWithReceiverSender ||
                                agreements.shareWithEmployerClient ||
                                agreements.shareWithDalvirex
                        )
                        dataStore.setGDPRAgreements(agreements)

                        if (!agreements.shareWithReceiverSender &&
                            !agreements.shareWithEmployerClient &&
                            !agreements.shareWithDalvirex
                        ) {
                            LocationService.stopService(appContext)
                        }
                        mutableViewState.value = AgreementsViewState.UploadSuccessful
                    }
                )
    }

    /**
     * A RequiredAgreementsNotSelectedException maps to RequiredAgreementsNotSelected, and any
     * other error is wrapped in UploadError. Every error is logged in either case.
     */
    private fun uploadError(throwable: Throwable) {
        mutableViewState.value = if (throwable is RequiredAgreementsNotSelectedException) {
            AgreementsViewState.RequiredAgreementsNotSelected
        } else {
            AgreementsViewState.UploadError(throwable)
        }
        Timber.e(throwable, "Upload error")
    }

    /**
     * When logoutOnDecline is true, both logout use cases are invoked, the background one first.
     * Finish is emitted whether or not that happens.
     */
    fun onBackPressed(logoutOnDecline: Boolean) {
        if (logoutOnDecline) {
            backgroundLogoutUserUseCase.invoke()
            logoutUserUseCase.invoke()
        }
        mutableViewState.value = AgreementsViewState.Finish
    }

    /**
     * Disposes the two held subscriptions before the base class cancels its job and clears its own
     * composite, since neither subscription was added to it.
     */
    override fun onCleared() {
        loadAgreementsDisposable?.dispose()
        uploadAgreementsDisposable?.dispose()
        super.onCleared()
    }
}
