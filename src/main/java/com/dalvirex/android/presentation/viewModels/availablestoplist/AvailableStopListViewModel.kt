/*
 * Holds the stop-update list for a stop list screen, which is fetched through the injected web
 * service and exposed read-only as LiveData. getStopsUpdate starts the request, and its callback
 * writes the result into the same LiveData that mockDataForTest fills directly.
 */
package com.dalvirex.android.presentation.viewModels.availablestoplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dalvirex.android.model.StopUpdate
import com.dalvirex.android.presentation.ui.availablestoplist.AvailableStopListActivity
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.remoting.HandledDataRequestCallback
import com.dalvirex.android.remoting.WebService

class AvailableStopListViewModel(private val webservice: WebService) : BaseViewModel() {

    private val mStopListResult = MutableLiveData<List<StopUpdate>>()

    val stopListResult: LiveData<List<StopUpdate>>
        get() = mStopListResult

    fun getStopsUpdate(activity: AvailableStopListActivity) {
        webservice.getStopsUpdate(object : HandledDataRequestCallback<List<StopUpdate>>(activity) {

            override fun onWebServiceResult(result: List<StopUpdate>?) {
                // A null result is stored as is, so observers of stopListResult must handle null.
                mStopListResult.value = result
            }
        })
    }

    fun mockDataForTest(list: List<StopUpdate>) {
        mStopListResult.value = list
    }
}
