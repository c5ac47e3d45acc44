/*
 * Shows a map centred on a coordinate passed in through the launching intent, and lets the user
 * search for an address on the Places autocomplete screen. The chosen place goes to MapViewModel,
 * which turns it into an address record and emits a view state. The activity observes that state:
 * Idle and Loading toggle the loading view, and OpenMapConfirmationScreen starts the confirmation
 * screen and finishes this one. The coordinate must be read from the intent before the map
 * callback runs, because that callback places a marker only when a coordinate is present.
 */
package com.dalvirex.android.homeaddress.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityMapBinding
import com.dalvirex.android.domain.user.AutocompleteHomeAddress
import com.dalvirex.android.extension.observeNotNull
import com.dalvirex.android.homeaddress.mapconfirmation.openConfirmationMap
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import org.koin.android.ext.android.getKoin
import timber.log.Timber

/**
 * Zoom level applied before the camera animates to the marker.
 */
private const val MAP_STANDARD_ZOOM = 10F

/**
 * Intent extra key shared by openMap and getDataFromBundle; both must use the same key for the
 * coordinate to arrive.
 */
private const val MAP_LAT_LONG = "latlong"

/**
 * Builds the launch intent, storing the coordinate as a Parcelable extra that getDataFromBundle
 * reads back.
 */
fun openMap(context: Context, latLng: LatLng): Intent {
    val intent = Intent(context, MapActivity::class.java)
    intent.putExtra(MAP_LAT_LONG, latLng)
    return intent
}

private const val AUTOCOMPLETE_REQUEST_CODE = 1

class MapActivity : AbstractLocationAwareActivity() {
    private lateinit var binding: ActivityMapBinding

    private val viewModel: MapViewModel by lazy { getKoin().rootScope.get() }
    private var map: GoogleMap? = null
    /**
     * Stays null when the intent carries no coordinate, and then the map is shown without a marker
     * or camera move.
     */
    private var latLong: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before setMarkerOnMap so that latLong is already set when the map callback reads
        // it.
        getDataFromBundle()
        initViews()
        setMarkerOnMap()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.viewState.observeNotNull(this) {
            when (it) {
                MapViewModel.ViewState.Idle -> hideLoading()
                MapViewModel.ViewState.Loading -> showLoading()
                is MapViewModel.ViewState.OpenMapConfirmationScreen -> openMapConfirmationScreen(
                    it.autocompleteAddress
                )
            }
        }
    }

    private fun openMapConfirmationScreen(autocompleteAddress: AutocompleteHomeAddress) {
        startActivity(openConfirmationMap(this, autocompleteAddress))
        finish()
    }

    private fun showLoading() {
        binding.mapLoading.startLoading(R.string.loading)
    }

    private fun hideLoading() {
        binding.mapLoading.stopLoading()
    }

    private fun setMarkerOnMap() {
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.searchResultMap) as SupportMapFragment
        // Runs once the map is ready: it keeps the map in the field, and moves the camera and adds
        // a marker only if a coordinate was passed.
        mapFragment.getMapAsync {
            map = it
            val marker = MarkerOptions()
            latLong?.let { latLong ->
                marker.position(latLong)
                it.moveCamera(
                    CameraUpdateFactory.zoomTo(MAP_STANDARD_ZOOM)
                )
                it.animateCamera(CameraUpdateFactory.newLatLng(latLong))
                it.addMarker(marker)
            }
        }
    }

    private fun getDataFromBundle() {
        intent.extras?.let {
            if (it.containsKey(MAP_LAT_LONG)) {
                latLong = it.getParcelable(MAP_LAT_LONG)
            }
        }
    }

    private fun initViews() {
        binding.mapInput.setOnClickListener { view ->
            if (!Places.isInitialized()) {
                Places.initialize(applicationContext, getString(R.string.api_key))
            }
            // Only these place fields are requested; the view model reads just the address and the
            // coordinate.
            val fields = listOf(
                Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS
            )
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields
            ).build(this)
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A successful pick goes to the view model, whose state change then opens the
                    // confirmation screen.
                    val place = Autocomplete.getPlaceFromIntent(data!!)
                    viewModel.updateHomeAddress(place)
                }
                Activity.RESULT_CANCELED -> {
                    // The user canceled the operation.
                }
                // Autocomplete errors are only logged, and the screen stays open for another
                // search.
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    Timber.e("Error during autocomplete: " + status.statusMessage)
                }
            }
        }
    }
}
