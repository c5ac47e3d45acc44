/*
 * Reads the current location and posts it to the web service together with the current time and
 * the given activity type. Nothing is returned to the caller, and a failure to get the location is
 * only logged.
 */
package com.dalvirex.android.domain.activity

import com.dalvirex.android.domain.location.LocalLocationService
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.WebService
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class SendActivityUseCase(
    private val webservice: WebService,
    private val locationService: LocalLocationService
) {

    /**
     * Subscribing starts the work at once. The location is read on the IO scheduler, and the
     * conversion and post run on a new thread.
     */
    operator fun invoke(activityType: String) {
        val currentLocation = locationService.currentLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())

        currentLocation.subscribe(
            { location ->
                val courierLocation = location.toLocation()
                webservice.postActivity(courierLocation, Date(), activityType,
                    object : DataRequestCallback<Void> {

                        override fun onWebServiceResult(result: Void?) {

                        }

                        override fun onWebServiceException(e: Exception) {

                        }

                        override fun onRequestStored() {

                        }
                    })
            },
            {
                Timber.e("Error occurred during downloading location")
            }
        )


    }

}
