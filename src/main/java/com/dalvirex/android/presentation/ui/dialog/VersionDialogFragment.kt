/*
 * Tells the user that a new app version exists and offers to open its store listing or close the
 * notice. On OK it tries the store app's market link first and falls back to the web listing. The
 * dismiss callback passed to the constructor or to newInstance is given to the AlertDialog builder
 * and is also called from the fragment's onDismiss.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.dalvirex.android.R

/**
 * Creates DialogFragment with message about new version of application
 * and possibility to open play store or dismiss this dialog.
 */
class VersionDialogFragment(private val onDismissListener: (DialogInterface) -> Unit = {}) : DialogFragment() {
    companion object {
        private const val GOOGLE_PLAY_APP_URI = "market://details?id=com.dalvirex.android"
        private const val GOOGLE_PLAY_WEB_URI = "https://play.google.com/store/apps/details?id=com.dalvirex.android"
        const val TAG = "versionDialog"

        /**
         * Passes the callback straight to the constructor; created without one, the constructor's
         * default makes it a no-op.
         */
        fun newInstance(onDismissListener: (DialogInterface) -> Unit): VersionDialogFragment {
            return VersionDialogFragment(onDismissListener)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
            .setMessage(R.string.dialog_new_version_available)
            .setNegativeButton(R.string.dialog_new_version_notnow) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                try {
                    // A market link needs an installed store app; without one
                    // ActivityNotFoundException is thrown and the https listing is opened instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_APP_URI)))
                } catch (exception: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_WEB_URI)))
                }
            }
            .setOnDismissListener(onDismissListener)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwards every dismissal of the fragment's dialog, by either button or by cancelling, to
        // the supplied callback.
        onDismissListener(dialog)
    }
}
