/*
 * Loads the user's home address and publishes every screen change, from loading through errors to
 * map opening, as one LiveData stream of ViewState values. Each use case runs on the io scheduler
 * and delivers on the main thread, where results update the LiveData and the cached fields.
 * homeAddress() must succeed before openMapScreen() is called, because the lateinit address is
 * read there. getUserLocation() only fills a cached device position that openMapScreen() prefers.
 * All subscriptions share one CompositeDisposable that is released in onCleared.
 */
package com.dalvirex.android.presentation.viewModels.homeaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.dalvirex.android.domain.exception.UnauthorizedApiException
import com.dalvirex.android.domain.location.GetLocationUseCase
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.domain.user.HomeAddressUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class HomeAddressViewModel(
    private val homeAddressUseCase: HomeAddressUseCase,
    private val locationUseCase: GetLocationUseCase,
    private val logoutUserUseCase: LogoutUserUseCase,
) : ViewModel() {

    /**
     * Assigned only by a successful homeAddress() load; reading it earlier in openMapScreen or
     * addressKnown throws UninitializedPropertyAccessException.
     */
    private lateinit var homeAddress: HomeAddress
    /**
     * Stays null until a device lookup in getUserLocation succeeds; a failed lookup leaves any
     * earlier value in place.
     */
    private var userLocation: LatLng? = null
    private var disposables = CompositeDisposable()

    private val mutableViewState = MutableLiveData<ViewState>()
    /**
     * Observers get a read-only view, so only this class can change the state.
     */
    val viewState: LiveData<ViewState> = mutableViewState

    fun homeAddress() {
        // LiveData.setValue must run on the main thread, so homeAddress() must be called from it.
        mutableViewState.value = ViewState.Loading

        disposables += homeAddressUseCase
            .invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { address ->
                    mutableViewState.value = ViewState.Idle
                    // Idle is set before the data; setValue dispatches at once, so active
                    // observers see both states in order.
                    homeAddress = address
                    mutableViewState.value = ViewState.HomeAddressData(homeAddress)
                },
                { e ->
                    mutableViewState.value = ViewState.Idle
                    // Error is emitted for every failure; only an UnauthorizedApiException also
                    // triggers logout.
                    mutableViewState.value = ViewState.ErrorState(e)
                    when (e) {
                        is UnauthorizedApiException -> {
                            logoutUserUseCase.invoke()
                        }
                        else -> Timber.e("Error occurred during download home address")
                    }
                }
            )
    }

    /**
     * Emits no view state; the position is only kept for a later openMapScreen call.
     */
    fun getUserLocation() {
        disposables += locationUseCase
            .invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { deviceLatLng ->
                    val latLng = LatLng(deviceLatLng.latitude, deviceLatLng.longitude)
                    userLocation = latLng
                },
                { throwable ->
                    Timber.e("Error during getting location = $throwable")
                }
            )
    }

    fun openMapScreen() {
        // Missing coordinates become 0.0. This position is used when the address is known, or
        // when the device location lookup fails.
        val homeAddressLatLng = LatLng(homeAddress.lat ?: 0.0, homeAddress.lng ?: 0.0)

        // Without a known address the map opens at the device location. The cached location is
        // preferred over a new lookup.
        if (!addressKnown()) {
            if (userLocation != null) {
                // The non-null assertion holds because every write to userLocation happens on the
                // main thread, so the value can't change after the check.
                mutableViewState.value = ViewState.OpenMap(userLocation!!)
            } else {
                // This lookup's result opens the map but is not stored in userLocation.
                disposables += locationUseCase
                    .invoke()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { deviceLatLng ->
                            val latLng = LatLng(deviceLatLng.latitude, deviceLatLng.longitude)
                            mutableViewState.value = ViewState.OpenMap(latLng)
                        },
                        { throwable ->
                            Timber.e("Error during getting location = $throwable")
                            // Fall back to the home address position
                            mutableViewState.value = ViewState.OpenMap(homeAddressLatLng)
                        }
                    )
            }
        } else {
            // For example, lat 52.2 with lng null gives (52.2, 0.0), which counts as known, so the
            // map opens there.
            mutableViewState.value = ViewState.OpenMap(homeAddressLatLng)
        }
    }

    // An address at exactly 0.0/0.0 is treated as not set
    private fun addressKnown(): Boolean = !((homeAddress.lat ?: 0.0) == 0.0 && (homeAddress.lng ?: 0.0) == 0.0)

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending lookups, so their callbacks no longer update the LiveData
        // after the ViewModel is cleared.
        disposables.dispose()
    }

    /**
     * Loading and Idle carry no data; the other states carry the address, the error or the map
     * position.
     */
    sealed class ViewState {
        object Loading : ViewState()
        data class HomeAddressData(val address: HomeAddress) : ViewState()
        data class ErrorState(val error: Throwable) : ViewState()
        data class OpenMap(val latLng: LatLng) : ViewState()
        object Idle : ViewState()
    }
}
