/*
 * Converts a place picked in autocomplete into an AutocompleteHomeAddress and publishes it as a
 * view state, which MapActivity observes to move on to the confirmation screen.
 */
package com.dalvirex.android.homeaddress.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.libraries.places.api.model.Place
import com.dalvirex.android.domain.user.AutocompleteHomeAddress
import com.dalvirex.android.presentation.viewModels.BaseViewModel

class MapViewModel : BaseViewModel() {
    private val mutableViewState = MutableLiveData<ViewState>()
    /**
     * Read-only view of the state, so only this class can change it.
     */
    val viewState: LiveData<ViewState> = mutableViewState

    fun updateHomeAddress(place: Place) {
        val autoCompleteHome = extractDataFromAutocomplete(place)
        mutableViewState.value = ViewState.OpenMapConfirmationScreen(autoCompleteHome)

    }

    /**
     * Missing fields fall back to defaults. A place with an address but no coordinate yields that
     * address with latitude 0.0 and longitude 0.0, and a place with no address yields an empty
     * address string.
     */
    private fun extractDataFromAutocomplete(place: Place): AutocompleteHomeAddress {
        val latLong = place.latLng
        val address = place.address
        return AutocompleteHomeAddress(
            address ?: "",
            latLong?.latitude ?: 0.0,
            latLong?.longitude ?: 0.0
        )
    }

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        data class OpenMapConfirmationScreen(val autocompleteAddress: AutocompleteHomeAddress) :
            ViewState()
    }
}
