/*
 * Saves the confirmed home address remotely, then stores the address the server returns locally,
 * and reports progress through viewState. setAutocompleteAddress must be called before
 * confirmHomeAddress, because the address is a lateinit field and reading it earlier throws. Each
 * confirm sets Loading first. When the save ends, the state becomes Idle and is then followed by
 * either the success state or the error. The view model keeps each request so onCleared can
 * dispose of it.
 */
package com.dalvirex.android.homeaddress.mapconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvirex.android.domain.user.AutocompleteHomeAddress
import com.dalvirex.android.domain.user.SaveHomeAddressLocallyUseCase
import com.dalvirex.android.domain.user.SaveHomeAddressRemoteUseCase
import com.dalvirex.android.infrastructure.NotProcessableEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MapConfirmationViewModel(
    private val saveAddressRemote: SaveHomeAddressRemoteUseCase,
    private val saveAddressLocally: SaveHomeAddressLocallyUseCase,
) : ViewModel() {
    private lateinit var autocompleteAddress: AutocompleteHomeAddress
    private val disposables = CompositeDisposable()

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = mutableViewState

    fun setAutocompleteAddress(autocompleteAddress: AutocompleteHomeAddress) {
        this.autocompleteAddress = autocompleteAddress
    }

    fun confirmHomeAddress() {
        mutableViewState.value = ViewState.Loading

        // Captured before the request is sent, so the failure log records exactly the address that
        // was sent.
        val stringAddress = autocompleteAddress.toString()

        // The remote save runs on the io scheduler. Everything after observeOn, including the
        // start of the local save and both callbacks, runs on the main thread, which setting
        // LiveData values requires.
        val disposable = saveAddressRemote(autocompleteAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { newHomeAddress ->
                saveAddressLocally(newHomeAddress)
            }.subscribe({
                // Idle is set first so the observer hides the loader before acting on the next
                // state; each assignment reaches active observers straight away.
                mutableViewState.value = ViewState.Idle
                mutableViewState.value = ViewState.OpenScreenWithSuccessMessage
                Timber.d("Home address saved!")
            }, {
                mutableViewState.value = ViewState.Idle
                mutableViewState.value = ViewState.DisplayError(it)
                Timber.e("Error occurred during address update!")
                logCrashlyticsData(it, stringAddress)
            })

        // Kept so onCleared can dispose of a save that is still running; each repeated confirm
        // adds one more entry.
        disposables += disposable
    }

    private fun logCrashlyticsData(throwable: Throwable, stringAddress: String) {
        // Only NotProcessableEntity failures attach the address to the crash report; other errors
        // are just logged.
        if (throwable is NotProcessableEntity) {
            FirebaseCrashlytics.getInstance().setCustomKey(
                "E/TAG error",
                " E / TAG : Not processable error 422 for data: $stringAddress"
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    sealed class ViewState {
        object OpenScreenWithSuccessMessage : ViewState()
        data class DisplayError(val error: Throwable) : ViewState()
        object Loading : ViewState()
        object Idle : ViewState()
    }
}
