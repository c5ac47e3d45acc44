/*
 * Shows a chosen home address as a marker on a map and lets the user confirm it. The intent built
 * by openConfirmationMap carries the address as a parcelable extra. onCreate hands that address to
 * the view model and keeps its coordinates for the map. Tapping the confirm menu item asks the
 * view model to save the address, and the activity then follows the view state: it hides the
 * loader on Idle, shows it on Loading, shows an error with a retry action on DisplayError and
 * moves to the success screen on OpenScreenWithSuccessMessage.
 */
@file:JvmName("MapConfirmationActivityKt")

package com.dalvirex.android.homeaddress.mapconfirmation

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.content.Intent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityMapConfirmationBinding
import com.dalvirex.android.domain.exception.NetworkConnectionException
import com.dalvirex.android.domain.user.AutocompleteHomeAddress
import com.dalvirex.android.homeaddress.mapconfirmation.MapConfirmationViewModel.ViewState
import com.dalvirex.android.homeaddress.success.MapSuccessScreen
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import org.koin.android.ext.android.inject

private const val MAP_STANDARD_ZOOM = 15f
/**
 * Extra key shared by openConfirmationMap and onCreate; the address only arrives if both sides use
 * this same key.
 */
const val ARG_AUTOCOMPLETE_ADDRESS = "arg_autocomplete_address"

/**
 * Builds the intent for this screen but does not start it; the caller still has to pass it to
 * startActivity.
 */
fun openConfirmationMap(context: Context, autocompleteAddress: AutocompleteHomeAddress): Intent {
    val intent = Intent(context, MapConfirmationActivity::class.java)
    intent.putExtra(ARG_AUTOCOMPLETE_ADDRESS, autocompleteAddress)
    return intent
}

class MapConfirmationActivity : AbstractLocationAwareActivity() {
    private val viewModel: MapConfirmationViewModel by inject()

    /**
     * Coordinates of the passed address; stays null when the extra is missing, and then no marker
     * is added and the camera is not moved.
     */
    private var latLong: LatLng? = null
    private var menu: Menu? = null
    private var map: GoogleMap? = null

    private lateinit var binding: ActivityMapConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before initViews so latLong is already set when the map callback reads it. It also
        // gives the view model its address before any confirm can happen.
        intent?.getParcelableExtra<AutocompleteHomeAddress>(ARG_AUTOCOMPLETE_ADDRESS)?.let {
            viewModel.setAutocompleteAddress(it)
            latLong = LatLng(it.lat, it.lng)
        }
        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.viewState.observe(this) { state ->
            when (state) {
                ViewState.Idle -> hideLoading()
                ViewState.Loading -> showLoading()
                is ViewState.OpenScreenWithSuccessMessage -> openSuccessScreen()
                is ViewState.DisplayError -> showError(state.error)
            }
        }
    }

    private fun initViews() {
        initToolbar()
        setMarkerOnMap()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.mapConfirmationToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back_white)
            title = ""
        }
    }

    private fun setMarkerOnMap() {
        val fm = supportFragmentManager
        // The cast throws if the layout has no SupportMapFragment under this id.
        val f = fm.findFragmentById(R.id.confirmationMap) as SupportMapFragment
        f.getMapAsync { googleMap ->
            map = googleMap
            val markerOptions = MarkerOptions()
            latLong?.let {
                markerOptions.position(it)
                // The zoom is applied at once and the animated pan keeps it, so the map ends
                // centred on the marker at level 15.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_STANDARD_ZOOM))
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(it))
                googleMap.addMarker(markerOptions)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_map_confirm, menu)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // Starts the save without returning here; control falls through to super, and its
            // result is what gets returned.
            R.id.action_confirm_home -> viewModel.confirmHomeAddress()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoading() {
        binding.mapConfirmationLoading.startLoading(R.string.loading)
    }

    private fun hideLoading() {
        binding.mapConfirmationLoading.stopLoading()
    }

    private fun showError(throwable: Throwable) {
        val errorMessage = when (throwable) {
            is NetworkConnectionException -> getString(R.string.remoting_error_network)
            else -> getString(R.string.home_address_sending_error)
        }
        // The retry action runs the whole confirm again, so the view model sends the same address
        // once more.
        binding.mapConfirmationLoading.setError(SpannableString.valueOf(errorMessage), null
        ) { viewModel.confirmHomeAddress() }
    }

    private fun openSuccessScreen() {
        startActivity(Intent(this, MapSuccessScreen::class.java))
        // Finishing removes this screen from the back stack, so pressing back on the success
        // screen does not return to the map.
        finish()
    }
}
