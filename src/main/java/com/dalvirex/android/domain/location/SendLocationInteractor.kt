/*
 * Sends the device position to the server for three user events, each tagged with its own
 * event-type string. Nothing is sent unless the stored tracking-consent flag is on.
 */
package com.dalvirex.android.domain.location

import com.dalvirex.android.store.UserDataStore

class SendLocationInteractor(
    private val sendLocationUseCase: SendLocationUseCase,
    var dataStore: UserDataStore
) {
    fun sendLocationEventStopFinished(stopUuid: String) {
        if (dataStore.gdprTrackingEnabled()) {
            // Only stop finalisation passes a stop id; the other two events send null.
            sendLocationUseCase("on_stop_finalisation", stopUuid)
        }
    }

    fun sendLocationEventReportIssue() {
        if (dataStore.gdprTrackingEnabled()) {
            sendLocationUseCase("on_issue_reporting", null)
        }
    }

    fun sendLocationEventOfferAccepted() {
        if (dataStore.gdprTrackingEnabled()) {
            sendLocationUseCase("on_offer_acceptance", null)
        }
    }
}
