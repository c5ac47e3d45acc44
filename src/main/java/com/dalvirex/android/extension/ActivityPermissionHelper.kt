/*
 * Requests the activity-recognition runtime permission and shows an explanation dialog first when
 * the system reports that one is due. It also offers a dialog that opens this app's settings page.
 * For each dialog kind, a file-level weak reference holds the last dialog shown, and showing
 * another dismisses that one if it is still referenced. Request results reach the activity's
 * onRequestPermissionsResult under request code 1000.
 */
package com.dalvirex.android.extension

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import java.lang.ref.WeakReference

import androidx.core.app.ActivityCompat

import com.dalvirex.android.R

/**
 * The result callback can match this code to tell this request apart from others.
 */
const val PERMISSION_REQUEST_ACTIVITY_RECOGNITION = 1000
/**
 * The reference is weak, so this file-level variable does not keep a dialog or its activity alive
 * on its own.
 */
private var dialogRational: WeakReference<Dialog>? = null
private var dialogSettings: WeakReference<Dialog>? = null

fun Activity.requestActivityPermission() {
    // This is true after an earlier denial that did not choose "don't ask again", so the dialog
    // explains before the system prompt appears.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
        showRationalDialog(this)
    } else {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
            PERMISSION_REQUEST_ACTIVITY_RECOGNITION
        )
    }
}


private fun showRationalDialog(activity: Activity) {
    // Dismiss any earlier rationale dialog that is still referenced, so two never stack.
    dialogRational?.get()?.run {
        dismiss()
        dialogRational = null
    }
    AlertDialog.Builder(activity).apply {
        setTitle(R.string.permission_rational_dialog_title)
        setMessage(R.string.permission_rational_dialog_message)
        setPositiveButton(R.string.permission_rational_dialog_positive_button_text) { _, _ ->
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                PERMISSION_REQUEST_ACTIVITY_RECOGNITION
            )
        }
        setNegativeButton(R.string.permission_rational_dialog_negative_button_text) { dialog, _ ->
            dialog.dismiss()
        }
        create()
    }.run {
        // show() returns the displayed dialog, and that dialog is the one tracked for dismissal.
        dialogRational = WeakReference(show())
    }
}

fun showSettingsDialog(activity: Activity) {
    dialogSettings?.get()?.run {
        dismiss()
        dialogSettings = null
    }
    AlertDialog.Builder(activity).apply {
        setTitle(R.string.settings_dialog_title)
        setMessage(R.string.settings_dialog_message)
        setPositiveButton(R.string.settings_dialog_positive_button_text) { _, _ ->
            activity.startAppSettings()
        }
        setNegativeButton(R.string.settings_dialog_negative_button_text) { dialog, _ ->
            dialog.dismiss()
        }
        create()
    }.run {
        dialogSettings = WeakReference(show())
    }
}

fun Activity.isActivityPermissionGranted(): Boolean {
    // Below Android 10 this permission is not requested at runtime, so it counts as granted.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        true
    } else {
        ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
    }
}


private fun Context.startAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // A package URI with this app's name makes the details screen open on this app.
        data = Uri.fromParts("package", this@startAppSettings.packageName, null)
    }
    startActivity(intent)
}
