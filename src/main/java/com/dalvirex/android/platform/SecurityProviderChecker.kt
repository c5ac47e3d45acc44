package com.dalvirex.android.platform

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber

class SecurityProviderChecker(private val context: Context) {

    /**
     * Updates the security provider through Play services, so TLS 1.2 is available on old
     * devices. Without Play services the platform's provider stays.
     */
    fun installTls12() {
        try {
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            Timber.e(e, "Security provider not updated")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.e(e, "Security provider not updated")
        }
    }
}
