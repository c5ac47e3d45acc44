/*
 * Shows the user's home address screen. On creation it blanks the content, starts the loader and
 * asks the view model for the user location, and on every resume it requests the home address.
 * View model states arrive through a single observer, which toggles the loader, shows an error, an
 * empty hint with the add icon, or the address with the edit icon, or opens the map screen. The
 * menu icons can only change once the options menu has been inflated and stored.
 */
package com.dalvirex.android.homeaddress

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityHomeAddressBinding
import com.dalvirex.android.extension.observeNotNull
import com.dalvirex.android.homeaddress.map.openMap
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.viewModels.homeaddress.HomeAddressViewModel
import org.koin.android.ext.android.inject

class HomeAddressActivity : AbstractLocationAwareActivity() {
    private val viewModel: HomeAddressViewModel by inject()
    private lateinit var binding: ActivityHomeAddressBinding
    /**
     * Null until onCreateOptionsMenu runs, so the icon helpers do nothing before that and a state
     * handled earlier leaves the icons as the menu resource declares them.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        observeViewModel()

        // Starts blank with a spinner so no stale views show before the first state arrives.
        hideContent()
        showLoading()

        viewModel.getUserLocation()
    }

    private fun observeViewModel() {
        viewModel.viewState.observeNotNull(this) {
            when (it) {
                // Idle only stops the loader and leaves any visible content as it is.
                HomeAddressViewModel.ViewState.Idle -> hideLoading()
                HomeAddressViewModel.ViewState.Loading -> showLoading()
                is HomeAddressViewModel.ViewState.ErrorState -> handleError()
                is HomeAddressViewModel.ViewState.HomeAddressData -> handleData(it)
                is HomeAddressViewModel.ViewState.OpenMap -> openMapScreen(it.latLng)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home_address, menu)
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    private fun addIconVisibility(visible: Boolean) {
        menu?.findItem(R.id.action_add_address)?.isVisible = visible
    }

    private fun editIconVisibility(visible: Boolean) {
        menu?.findItem(R.id.action_edit_address)?.isVisible = visible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both icons send the same request, and the coordinates come back as an OpenMap state.
            R.id.action_add_address, R.id.action_edit_address -> viewModel.openMapScreen()
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun openMapScreen(latLng: LatLng) {
        startActivity(openMap(this, latLng = latLng))
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground, for example after the map screen closes, so a
        // changed address is shown again.
        viewModel.homeAddress()
    }

    private fun handleData(data: HomeAddressViewModel.ViewState.HomeAddressData) {
        hideLoading()
        // Clearing both icons and all content first leaves exactly one of the add or edit icons
        // visible afterwards.
        hideAll()

        // The label and the address are joined on two lines.
        if (data.address.isEmpty()) {
            addIconVisibility(true)
            binding.homeAddressEmptyInfo.visibility = View.VISIBLE
        } else {
            editIconVisibility(true)
            binding.homeAddressLine.visibility = View.VISIBLE
            binding.homeAddressLine.text =
                "${getString(R.string.home_address_label)}\n${data.address.address}"
        }
    }

    private fun handleError() {
        hideLoading()
        hideAll()
        // This view also acts as a retry button, set up in initViews.
        binding.homeAddressError.visibility = View.VISIBLE
    }

    private fun showLoading() = binding.homeAddressLoader.startLoading(R.string.loading)

    private fun hideLoading() = binding.homeAddressLoader.stopLoading()

    private fun initViews() {
        binding.homeAddressError.setOnClickListener {
            viewModel.homeAddress()
        }

        setupToolbar()
    }

    private fun hideMenuButtons() {
        addIconVisibility(false)
        editIconVisibility(false)
    }

    private fun hideContent() {
        binding.homeAddressEmptyInfo.visibility = View.GONE
        binding.homeAddressLine.visibility = View.GONE
        binding.homeAddressError.visibility = View.GONE
    }

    /**
     * Hides all content, then both menu icons.
     */
    private fun hideAll() = hideContent().also { hideMenuButtons() }

    private fun setupToolbar() {
        setSupportActionBar(binding.homeAddressToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back_white)
            setTitle(R.string.home_address_title)
        }
    }
}
