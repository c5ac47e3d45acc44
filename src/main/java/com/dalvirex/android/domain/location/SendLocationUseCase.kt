package com.dalvirex.android.domain.location

import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.WebService
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

/**
 * Main use case, download current location and send it to server
 */
class SendLocationUseCase(private val webservice: WebService, private val locationService: LocalLocationService) {

    /**
     * @param eventType string indicating event during witch it is sent
     * @param stopUuid optional uuid of stop (for some event types it may have a value)
     */
    operator fun invoke(eventType: String, stopUuid: String?) {
        // The location is fetched on the io scheduler and posted on a new thread.
        locationService.currentLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({
                // The timestamp is taken when the location arrives, not when invoke was called.
                webservice.postStatus(it.toLocation(), Date(), eventType, stopUuid,
                    object : DataRequestCallback<Void> {
                        override fun onWebServiceResult(result: Void?) {
                        }

                        override fun onRequestStored() {
                        }

                        override fun onWebServiceException(exception: Exception) {
                        }
                    })
            }, {
                // A location failure is only logged and no post is attempted.
                Timber.e("Error occurred during downloading location")
            })
    }
}
