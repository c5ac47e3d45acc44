/*
 * Checks the user's agreement choices. When the data and privacy policies are accepted, it stores
 * whether any sharing option is on, stops the location service if none is, and completes.
 * Otherwise it fails with RequiredAgreementsNotSelectedException.
 */
package com.dalvirex.android.presentation.ui.agreements

import com.dalvirex.android.LocationService
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.store.UserDataStore

import io.reactivex.Completable

class AgreementsValidator(
    private val dataStore: UserDataStore,
    private val appContext: DalvirexApplication
) {

    fun isValid(agreements: Agreements): Completable {
        return if (agreements.acceptDataAndPrivacyPolicies) {
            dataStore.gdprTrackingEnabled(
                agreements.shareWithReceiverSender || agreements.shareWithEmployerClient || agreements.shareWithDalvirex
            )
            // Tracking was just disabled above when all three flags are false, so the location
            // service is stopped as well.
            if (!agreements.shareWithReceiverSender && !agreements.shareWithEmployerClient && !agreements.shareWithDalvirex) {
                LocationService.stopService(appContext)
            }
            Completable.complete()
        } else {
            Completable.error(RequiredAgreementsNotSelectedException(agreements = agreements))
        }
    }
}
