/*
 * PermissionRequest whose proceed asks again for the upload-photo permissions, while cancel does
 * nothing.
 */
package com.dalvirex.android.presentation.ui.tour

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class TourActivityUploadPhotoButtonActionPermissionRequest(target: TourActivity) : PermissionRequest {
    /**
     * The reference is weak so a pending request does not keep the activity alive, and proceed
     * skips the request if the activity is gone.
     */
    private val weakTarget: WeakReference<TourActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_UPLOADPHOTOBUTTONACTION, REQUEST_UPLOADPHOTOBUTTONACTION)
    }

    override fun cancel() {

    }
}
