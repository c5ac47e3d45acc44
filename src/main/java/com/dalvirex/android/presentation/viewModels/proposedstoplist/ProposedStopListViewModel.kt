/*
 * Loads the stops proposed for an offer and lets the user accept them. getSingleStopsUpdate
 * fetches the stops for offerId and publishes them to stopListResult. A null response becomes an
 * empty list. acceptStopsUpdate sends the acceptance and, once a result arrives, closes the
 * activity with RESULT_OK. Both requests report through a HandledDataRequestCallback tied to the
 * given activity. The mock methods set the list directly without any request.
 */
package com.dalvirex.android.presentation.viewModels.proposedstoplist

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.domain.location.SendLocationInteractor
import com.dalvirex.android.model.SingleStopUpdate
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.presentation.ui.proposedstoplist.ProposedStopListActivity
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.UserDataStore

import java.util.ArrayList

class ProposedStopListViewModel(
    val offerId: String,
    private val webservice: WebService,
    val dataStore: UserDataStore,
    private val sendLocationInteractor: SendLocationInteractor
) : BaseViewModel() {

    internal val mStopListResult = MutableLiveData<List<StopOld>>()
    val stopListResult: LiveData<List<StopOld>>
        get() = mStopListResult

    fun getSingleStopsUpdate(activity: ProposedStopListActivity) {
        // An empty offerId skips the request entirely, so stopListResult receives no value at all.
        if (offerId != "") {
            webservice.getSingleStopsUpdate(offerId, object : HandledDataRequestCallback<SingleStopUpdate>(activity) {
                override fun onWebServiceResult(result: SingleStopUpdate?) {
                    mStopListResult.value = getStops(result)
                }
            })
        }
    }

    fun mockDataForTest(list: List<StopOld>) {
        mStopListResult.value = list
    }

    fun mockEmptyDataForTest() {
        mStopListResult.value = ArrayList()
    }

    private fun getStops(result: SingleStopUpdate?): List<StopOld> {
        // Only a null response maps to an empty list; a non-null response whose stops is null
        // throws at stops!!.
        return if (result != null) result.stops!! else ArrayList()
    }

    fun acceptStopsUpdate(activity: ProposedStopListActivity) {
        webservice.acceptStopsUpdate(offerId, object : HandledDataRequestCallback<StopUpdate>(activity) {
            override fun onWebServiceResult(result: StopUpdate?) {
                // RESULT_OK tells the activity that launched this screen that the update was
                // accepted before this screen closes.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        })
    }

    /**
     * Returns whatever the interactor's offer-accepted location event call returns.
     */
    fun sendLocation() = sendLocationInteractor.sendLocationEventOfferAccepted()
}
