/*
 * Shows a two-button alert that asks the user to change the device location mode, and reports the
 * result to the host activity. createInstance stores an accuracy code, onAttach binds the host as
 * listener, and onCreateDialog picks the title and message from that code. Every exit reports
 * back: Cancel and back-press or outside taps report ACCURACY_UNCHANGED, and the settings button
 * opens the system location settings and reports the requested code.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.provider.Settings
import com.dalvirex.android.R

class AccuracySettingsDialogFragment : DalvirexDialogFragment() {
    /**
     * Set in onAttach, which throws unless the host implements the interface, so the !! uses below
     * depend on attachment having already run.
     */
    private var callback: OnAccuracySettingsDialogClickListener? = null

    interface OnAccuracySettingsDialogClickListener {
        fun onAccuracySettingsDialogClick(intendedAccuracy: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = if (context is OnAccuracySettingsDialogClickListener) {
            context
        } else throw ClassCastException(
            "$context must implement " + OnAccuracySettingsDialogClickListener::class.java.simpleName
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        // A missing argument falls back to ACCURACY_UNCHANGED, which the when below rejects.
        val intendedAccuracy = requireArguments().getInt(ARGUMENT_INTENDED_ACCURACY, ACCURACY_UNCHANGED)
        // Only NETWORK and GPS have texts: createInstance(ACCURACY_NETWORK) yields the no-network
        // title and message, while 0 or any other value throws.
        when (intendedAccuracy) {
            ACCURACY_GPS -> {
                builder.setMessage(R.string.no_high_accuracy_message_alternate)
                builder.setTitle(R.string.no_high_accuracy_title)
            }
            ACCURACY_NETWORK -> {
                builder.setMessage(R.string.no_network_message_alternate)
                builder.setTitle(R.string.no_network_title)
            }
            else -> {
                throw IllegalStateException()
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { _, _ ->
            dismissAllowingStateLoss()
            callback!!.onAccuracySettingsDialogClick(ACCURACY_UNCHANGED)
        }.setPositiveButton(R.string.no_location_button_settings) { _, _ ->
            if (activity != null) {
                // Reports the requested code, for example 2 for GPS, right after launching
                // settings, so the host learns the choice before the user has changed anything
                // there.
                requireActivity().startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                callback!!.onAccuracySettingsDialogClick(intendedAccuracy)
            }
        }
        val d = builder.create()
        // Transparent window background, inset by 50 px
        d.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
        return d
    }

    /**
     * Reached by back-press or outside taps, which skip both buttons, so the host still gets an
     * UNCHANGED result.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback!!.onAccuracySettingsDialogClick(ACCURACY_UNCHANGED)
    }

    companion object {
        const val ACCURACY_UNCHANGED = 0
        const val ACCURACY_NETWORK = 1
        const val ACCURACY_GPS = 2
        private const val ARGUMENT_INTENDED_ACCURACY = "accuracy"
        const val TAG = "accuracySettingsDialog"

        fun createInstance(intendedAccuracy: Int): AccuracySettingsDialogFragment {
            val f = AccuracySettingsDialogFragment()
            val options = Bundle()
            options.putInt(ARGUMENT_INTENDED_ACCURACY, intendedAccuracy)
            f.arguments = options
            return f
        }
    }
}
