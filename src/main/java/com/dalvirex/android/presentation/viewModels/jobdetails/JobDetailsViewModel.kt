/*
 * Holds one job for a details screen and reports phone calls about it to the web service. The job
 * passed in is published through a LiveData when the view model is built. reportPhoneCall reads it
 * back, so it needs a non-null job with a non-null order identifier, or it throws.
 */
package com.dalvirex.android.presentation.viewModels.jobdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.model.Job
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.remoting.requests.AbstractRequest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

class JobDetailsViewModel(
    private val webservice: WebService,
    data: Job?
) : BaseViewModel() {

    private var mJob = MutableLiveData<Job>()
    val job: LiveData<Job> get() = mJob

    var dateFormat: SimpleDateFormat? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

    init {
        mJob.value = data
        dateFormat!!.timeZone = TimeZone.getTimeZone("UTC")
    }

    fun reportPhoneCall(isPickup: Boolean) {
        // Sends three values to the web service: the order identifier, "pickup" or "delivery"
        // chosen by the flag, and the current time formatted by AbstractRequest's shared
        // formatter. Success and failure are only logged, and onRequestStored does nothing.
        webservice.postPhoneCall(mJob.value!!.orderIdentifier!!,
            if (isPickup) "pickup" else "delivery",
            AbstractRequest.dateFormat!!.format(Date()),
            object : DataRequestCallback<Void> {
                override fun onRequestStored() {}
                override fun onWebServiceResult(data: Void?) {
                    Timber.tag("postPhoneCall").d("success")
                }
                override fun onWebServiceException(exception: java.lang.Exception) {
                    Timber.tag("postPhoneCall").d("fail")
                }
            })
    }
}
