/*
 * Base activity that matches stored location consent against the system permission each time it
 * resumes, and keeps the login-state observer registered for its lifetime. When consent is not
 * stored, a default-preferences flag gates a one-time info dialog, or records consent if the
 * permission is already granted. When consent is stored, location dialogs are offered, and a
 * denied request clears consent again.
 */
package com.dalvirex.android.presentation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.preference.PreferenceManager

import com.dalvirex.android.R
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.LocationDialog

import org.koin.android.ext.android.inject

abstract class AbstractLocationAwareActivity : AbstractLocaleBaseActivity() {
    private val userAuthenticatedListener by inject<UserAuthenticatedListener>()
    val dataStore by inject<UserDataStore>()

    companion object {
        private const val REQUEST_PERMISSION_LOCATION = 1
        const val LOCATION_FIRST_TIME_USE = "LOCATION_FIRST_TIME_USE"
    }

    override fun onPostResume() {
        super.onPostResume()

        val defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        if (dataStore.locationAllowed().not()) {
            if (
                dataStore.gdprTrackingEnabled() &&
                defaultSharedPref.contains(LOCATION_FIRST_TIME_USE) &&
                defaultSharedPref.getBoolean(LOCATION_FIRST_TIME_USE, false)
            ) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    LocationDialog.showLocationPermissionIsOffInfo(this)

                    // Clearing the flag means the info dialog appears at most once, until
                    // something sets the flag back to true.
                    defaultSharedPref.edit().putBoolean(LOCATION_FIRST_TIME_USE, false).apply()
                } else {

                    /**
                     * Update location state if system allow for location
                     */
                    dataStore.locationAllowed(true)
                }
            }
        } else {
            // The permission dialog is offered only when showLocationDialogOnDemand returns false.
            if (LocationDialog.showLocationDialogOnDemand(this).not()) {
                LocationDialog.showLocationPermissionDialogOnDemand(
                    this,
                    REQUEST_PERMISSION_LOCATION,
                    dataStore.gdprTrackingEnabled()
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the request code handed to LocationDialog above is handled here. An empty result
        // array, as on a cancelled request, counts as a denial.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            /**
             * User denied system location permission alert - update location access state
             */
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                dataStore.locationAllowed(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the observer here and removing it in onDestroy lets UserAuthenticatedListener
        // receive this activity's resume and pause events, so it starts and stops watching login
        // state.
        lifecycle.addObserver(userAuthenticatedListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(userAuthenticatedListener)
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish, so the slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

}
