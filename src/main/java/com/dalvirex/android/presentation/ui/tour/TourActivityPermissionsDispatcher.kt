/*
 * Gates TourActivity's upload-photo action behind both storage-write and camera permissions.
 * uploadPhotoButtonActionWithPermissionCheck runs the action at once when both are held, and
 * otherwise shows a rationale or asks the system. The activity must pass its permission result to
 * onRequestPermissionsResult. That function runs the action on grant, or calls
 * onCameraAndStorageNeverAsk when no rationale would be shown anymore.
 */
@file:JvmName("TourActivityPermissionsDispatcher")

package com.dalvirex.android.presentation.ui.tour

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * This request code is the only one onRequestPermissionsResult acts on, and it ignores any other
 * code.
 */
internal const val REQUEST_UPLOADPHOTOBUTTONACTION = 0

internal val PERMISSION_UPLOADPHOTOBUTTONACTION = arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)

fun TourActivity.uploadPhotoButtonActionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_UPLOADPHOTOBUTTONACTION)) {
        uploadPhotoButtonAction()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_UPLOADPHOTOBUTTONACTION)) {
            onCameraAndStorageOnShowRationale()
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_UPLOADPHOTOBUTTONACTION, REQUEST_UPLOADPHOTOBUTTONACTION)
        }
    }
}

fun TourActivity.proceedUploadPhotoButtonActionPermissionRequest() {
    ActivityCompat.requestPermissions(this, PERMISSION_UPLOADPHOTOBUTTONACTION, REQUEST_UPLOADPHOTOBUTTONACTION)
}

fun TourActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_UPLOADPHOTOBUTTONACTION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                uploadPhotoButtonAction()
            } else {
                // A denial while a rationale may still be shown does nothing, so the user can try
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_UPLOADPHOTOBUTTONACTION)) {
                    onCameraAndStorageNeverAsk()
                }
            }
        }
    }
}
