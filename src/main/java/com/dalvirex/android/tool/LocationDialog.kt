/*
 * Decides when to warn the user about location settings or permission, and keeps at most one such
 * dialog fragment open at a time. For a usable activity, each public entry point first dismisses
 * the dialog it still holds and sets the shared info-mode flag. Depending on the method, it then
 * checks stored preferences, provider state or the fine-location permission, or shows a dialog
 * without any check. Every dialog is a LocationDialogFragment built by one of three factories and
 * shown under one tag. The fragment reads its mode from its arguments. Its Cancel button and
 * cancel callback write ignore flags to UserDataStore, which later on-demand checks read so a
 * dismissed warning is not shown again.
 */
package com.dalvirex.android.tool

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.presentation.ui.dialog.DalvirexDialogFragment
import com.dalvirex.android.store.UserDataStore
import org.koin.android.ext.android.inject

/**
 * The public methods are synchronized on this object, so the dismiss, flag update and show steps
 * of one caller never interleave with another's.
 */
object LocationDialog {
    /**
     * Last fragment shown by any entry point; kept so the next call can dismiss it before showing
     * a new one.
     */
    private var dialogFragment: LocationDialogFragment? = null
    /**
     * True only while the GPS-off info dialog from showLocationPermissionIsOffInfo is current; the
     * fragment's button handlers read it to decide whether to log analytics events.
     */
    private var showNoGPSPermissionEnabledFragment = false

    /**
     * Returns true when a dialog was shown or when there is no usable activity, and false when
     * nothing needed showing. With high-quality positioning only GPS is checked; otherwise
     * battery-saving mode switches to a network check with its own ignore flag. Example:
     * high-quality off, battery saving on, network provider off, battery-saving warning not
     * ignored gives the no-network dialog and true.
     */
    @Synchronized
    fun showLocationDialogOnDemand(activity: FragmentActivity?): Boolean {
        var ret = false
        if (activity == null || activity.isFinishing) {
            // A null or finishing activity reports true, so callers treat it as handled and show
            // nothing further.
            return true
        }

        // Clearing the previous dialog and the info flag first means the next dialog replaces any
        // earlier one, and its buttons act as the non-info kind.
        dismissFragment()
        showNoGPSPermissionEnabledFragment = false
        val userDataStore = DalvirexApplication.userDataStore
        if (userDataStore.highQualityPositioning()) {
            if (!LocationTools.isGpsEnabled(activity) && !userDataStore.gpsStateIgnored()) {
                // Shown in GPS mode (no-network false), so Cancel later sets the GPS ignore flag.
                showSettingsFragment(activity, R.string.no_high_accuracy_title, R.string.no_high_accuracy_message_extended, false)
                ret = true
            }
        } else {
            if (!userDataStore.batterySaving() && !LocationTools.isGpsEnabled(activity) && !userDataStore.gpsStateIgnored()) {
                showSettingsFragment(activity, R.string.no_high_accuracy_title, R.string.no_high_accuracy_message_extended, false)
                ret = true
            } else if (userDataStore.batterySaving() && !LocationTools.isNetworkEnabled(activity) && !userDataStore.batterySavingIgnored()) {
                showSettingsFragment(activity, R.string.no_network_title, R.string.no_network_message_extended, true)
                ret = true
            }
        }
        return ret
    }

    /**
     * Shows the permission dialog only when ACCESS_FINE_LOCATION is not granted and
     * gdprTrackingEnabled is true; the request code travels in the fragment arguments to the
     * request made from its OK button.
     */
    @Synchronized
    fun showLocationPermissionDialogOnDemand(activity: FragmentActivity?, requestCode: Int, gdprTrackingEnabled: Boolean) {
        if (activity == null || activity.isFinishing) {
            return
        }

        dismissFragment()
        showNoGPSPermissionEnabledFragment = false

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && gdprTrackingEnabled) {
            showPermissionFragment(activity, R.string.no_location_permission, R.string.no_location_permission_message, requestCode)
        }
    }

    /**
     * For a usable activity, shows the GPS-off info dialog with no check of provider state or
     * ignore flags, and sets the flag so its buttons log analytics.
     */
    @Synchronized
    fun showLocationPermissionIsOffInfo(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        dismissFragment()
        showNoGPSPermissionEnabledFragment = true
        showNoGPSPermissionEnabledFragment(activity, R.string.gps_location_off_title, R.string.gps_location_off_message)
    }

    private fun showNoGPSPermissionEnabledFragment(activity: FragmentActivity, titleId: Int, textId: Int) {
        val bundle = Bundle()
        bundle.putString("show", "YES")
        bundle.putString("user_action", "")
        // Records that the info dialog was shown before it is displayed.
        FirebaseAnalytics.getInstance(activity.baseContext).logEvent("a_gps_off_dialog", bundle)

        // This instance has no no-network argument, so its Cancel sets the GPS ignore flag.
        dialogFragment = LocationDialogFragment.createGoToSettingsInstance(titleId, textId)
        dialogFragment!!.showAllowingStateLoss(activity, activity.supportFragmentManager, "gps-dialog-fragment")
    }

    private fun showSettingsFragment(activity: FragmentActivity, titleId: Int, textId: Int, noNetworkMode: Boolean) {
        dialogFragment = LocationDialogFragment.createSettingInstance(titleId, textId, noNetworkMode)
        dialogFragment!!.showAllowingStateLoss(activity, activity.supportFragmentManager, "gps-dialog-fragment")
    }

    private fun showPermissionFragment(activity: FragmentActivity, titleId: Int, textId: Int, requestCode: Int) {
        dialogFragment = LocationDialogFragment.createPermissionInstance(titleId, textId, requestCode)
        dialogFragment!!.showAllowingStateLoss(activity, activity.supportFragmentManager, "gps-dialog-fragment")
    }

    /**
     * Dismisses only a fragment that still shows as a dialog; any exception from dismiss is
     * swallowed so the caller can go on to show the next dialog.
     */
    private fun dismissFragment() {
        if (dialogFragment != null && dialogFragment!!.showsDialog) {
            try {
                dialogFragment!!.dismiss()
            } catch (exception: Exception) {
                // ignored
            }
        }
    }

    /**
     * Dialog whose buttons and cancel behavior come from its arguments: permission mode, or
     * settings mode with either the GPS or the no-network ignore flag.
     */
    class LocationDialogFragment : DalvirexDialogFragment() {

        /**
         * Resolved lazily through Koin on first use, which happens in a button or cancel handler.
         */
        private val dataStore: UserDataStore by inject()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Asks the fragment manager to keep this instance across activity recreation instead
            // of rebuilding it.
            retainInstance = true
            // Absent for permission and go-to-settings instances, so it defaults to false there.
            val noNetworkMode: Boolean = requireArguments().getBoolean(ARGUMENT_NO_NETWORK_MODE, false)

            val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
            builder.setMessage(requireArguments().getInt(ARGUMENT_TEXT_ID))
                    .setTitle(requireArguments().getInt(ARGUMENT_TITLE_ID))

            if (requireArguments().getBoolean(ARGUMENT_PERMISSION_MODE, false)) {

                // The permission result goes to the hosting activity with the request code stored
                // by createPermissionInstance.
                builder.setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            requireArguments().getInt(ARGUMENT_PERMISSION_REQUEST_CODE)
                    )
                }

                // Back and outside touches cannot close the permission prompt; only OK does.
                isCancelable = false
                
            } else {
                builder.setPositiveButton(R.string.no_location_button_settings) { _, _ ->
                    if (showNoGPSPermissionEnabledFragment) {
                        val bundle = Bundle()
                        bundle.putString("show", "")
                        bundle.putString("user_action", "goto settings")
                        FirebaseAnalytics.getInstance(requireActivity().baseContext).logEvent("a_ps_off_dialog_open_settings", bundle)
                    }

                    // Opens the system location settings screen, where the user can turn on GPS or
                    // network location.
                    requireActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                        .setNegativeButton(R.string.loading_cancel) { _, _ ->
                            if (showNoGPSPermissionEnabledFragment) {
                                val bundle = Bundle()
                                bundle.putString("show", "")
                                bundle.putString("user_action", "goto settings")
                                FirebaseAnalytics.getInstance(requireActivity().baseContext).logEvent("a_gps_off_dialog_hide", bundle)
                            }

                            // Setting the ignore flag makes later showLocationDialogOnDemand calls
                            // skip this warning. For example, a no-network dialog sets
                            // batterySavingIgnored, so the battery-saving branch stops showing it.
                            if (noNetworkMode) dataStore.batterySavingIgnored(true)
                            else dataStore.gpsStateIgnored(true)

                            dismiss()
                        }
            }
            // Create the AlertDialog object and return it
            val dialog = builder.create()
            // Transparent background inset by 50 pixels on every side, which keeps a margin
            // between the styled content and the window edges.
            val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
            dialog.window!!.setBackgroundDrawable(inset)
            return dialog
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            // Back or an outside touch marks the same choice as Cancel does for this mode. The
            // permission dialog is not cancelable, so it never reaches this.
            if (requireArguments().getBoolean(ARGUMENT_NO_NETWORK_MODE, false)) dataStore.batterySavingIgnored(true)
            else dataStore.gpsStateIgnored(true)
        }

        /**
         * The factories put every display and mode setting in the arguments bundle, so
         * onCreateDialog can rebuild the dialog from them alone.
         */
        companion object {
            private const val ARGUMENT_TITLE_ID = "title_id"
            private const val ARGUMENT_TEXT_ID = "text_id"
            private const val ARGUMENT_NO_NETWORK_MODE = "no_network_mode"
            private const val ARGUMENT_PERMISSION_MODE = "permission_mode"
            private const val ARGUMENT_PERMISSION_REQUEST_CODE = "request_code"

            /**
             * noNetworkMode must not be null, since it is forced non-null when stored; true makes
             * Cancel set the battery-saving ignore flag.
             */
            fun createSettingInstance(titleId: Int, textId: Int, noNetworkMode: Boolean?): LocationDialogFragment {
                val bundle = Bundle()
                bundle.putInt(ARGUMENT_TITLE_ID, titleId)
                bundle.putInt(ARGUMENT_TEXT_ID, textId)
                bundle.putBoolean(ARGUMENT_NO_NETWORK_MODE, noNetworkMode!!)

                val fragment = LocationDialogFragment()
                fragment.arguments = bundle
                return fragment
            }

            /**
             * Permission mode replaces the settings and Cancel buttons with a single OK that
             * requests the permission.
             */
            fun createPermissionInstance(titleId: Int, textId: Int, requestCode: Int): LocationDialogFragment {
                val bundle = Bundle()
                bundle.putInt(ARGUMENT_TITLE_ID, titleId)
                bundle.putInt(ARGUMENT_TEXT_ID, textId)
                bundle.putBoolean(ARGUMENT_PERMISSION_MODE, true)
                bundle.putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode)

                val fragment = LocationDialogFragment()
                fragment.arguments = bundle
                return fragment
            }

            /**
             * Settings-mode dialog without the no-network argument, used for the GPS-off info
             * dialog.
             */
            fun createGoToSettingsInstance(titleId: Int, textId: Int): LocationDialogFragment {
                val bundle = Bundle()
                bundle.putInt(ARGUMENT_TITLE_ID, titleId)
                bundle.putInt(ARGUMENT_TEXT_ID, textId)
                bundle.putBoolean(ARGUMENT_PERMISSION_MODE, false)

                val fragment = LocationDialogFragment()
                fragment.arguments = bundle
                return fragment
            }
        }
    }
}
