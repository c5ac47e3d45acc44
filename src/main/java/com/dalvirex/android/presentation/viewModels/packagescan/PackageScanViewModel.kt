/*
 * Looks up which external tour a scanned package code belongs to and publishes a display string
 * through packageIsInExternalTourInfo. The tour list for a stop is cached in the local repository
 * under that stop's uuid. A scan at the cached stop with a non-empty cached list is matched
 * locally. Otherwise the list is fetched on an io thread, cached, and matched on the main thread.
 */
package com.dalvirex.android.presentation.viewModels.packagescan

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.common.collect.Iterables
import com.dalvirex.android.R
import com.dalvirex.android.domain.packagescan.GetExtraTourPackagesWithExternalIdUseCase
import com.dalvirex.android.model.ExternalTour
import com.dalvirex.android.presentation.viewModels.BaseViewModel
import com.dalvirex.android.store.StopTourExternalPackageListLocalRepository
import com.dalvirex.android.store.UserDataStore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PackageScanViewModel(private val getExtraTourPackagesWithExternalId: GetExtraTourPackagesWithExternalIdUseCase,
                           private val stopTourExternalPackageListLocalRepo: StopTourExternalPackageListLocalRepository,
                           val dataStore: UserDataStore) : BaseViewModel() {

    private var getExtraTourPackagesWithExternalIdDisposable: Disposable? = null

    private val mPackageIsInExternalTourInfo = MutableLiveData<String>()
    val packageIsInExternalTourInfo: LiveData<String>
        get() = mPackageIsInExternalTourInfo

    fun getExtraTourPackagesWithExternalId(c: Context, stopUuid: String, code: String) {
        // The cached list is reused only when it was stored for this same stop; a different stop,
        // or a null or empty cached list, always triggers a fresh fetch.
        if (stopTourExternalPackageListLocalRepo.getTourExternalIdListStopUuid() == stopUuid) {
            val list: List<ExternalTour>? = stopTourExternalPackageListLocalRepo.getTourExternalIdList()
            if(list.isNullOrEmpty()) {
                getData(c, stopUuid, code)
            } else {
                checkMatch(c, list, code)
            }
        } else {
            getData(c, stopUuid, code)
        }
    }

    private fun getData(c: Context, stopUuid: String, code: String) {
        // The subscription is kept in this field and also added to disposables, so onCleared can
        // dispose it directly.
        getExtraTourPackagesWithExternalIdDisposable = getExtraTourPackagesWithExternalId.invoke(stopUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                           // The stop uuid and its list are saved together so the next scan at
                           // this stop can match without a network call.
                           stopTourExternalPackageListLocalRepo.saveTourExternalIdListStopUuid(stopUuid)
                           stopTourExternalPackageListLocalRepo.saveTourExternalIdList(it)
                           checkMatch(c, it, code)
                       }, {
                           // On failure nothing is cached, so the next scan at this stop fetches
                           // again.
                           mPackageIsInExternalTourInfo.value =
                               c.getString(R.string.failed_attempt_api_call_error)
                           Timber.e("Error occurred during getting extra tour packages with externalId")
                       })
            .also { disposables.add(it) }
    }

    /**
     * The first tour whose externalIdsList contains the code exactly wins; if code "A1" is in the
     * second and third tours, the second tour is shown. An empty list, or no match, leaves result
     * null and shows the no-match text.
     */
    fun checkMatch(c: Context, data: List<ExternalTour>, code: String) {
        var result: String? = null
        for (tour in data) {
            val externalIds = tour.externalIdsList
            // With null as the default, find returns null when no id equals the code.
            val externalId: String? = Iterables.find(externalIds, { o -> o == code }, null)
            if (externalId != null) {
                // A tour without a position is shown by its name, and name!! throws if that name
                // is also null.
                if (tour.position == null) {
                    mPackageIsInExternalTourInfo.value = tour.name!!
                } else {
                    // For position 3 this gives the tour_title string followed by " #3".
                    mPackageIsInExternalTourInfo.value = c.getString(R.string.tour_title) +
                            " #" + tour.position
                }
                result = externalId
                break
            }
        }
        if (result == null) {
            mPackageIsInExternalTourInfo.value = c.getString(R.string.scan_no_match)
        }
    }

    fun canUserUseExternalTourData(): Boolean {
        return dataStore.canUseExternalTourData()
    }

    fun resetPackageIsInExternalTourInfo() {
        // An empty string is set rather than null, so observers still receive a non-null value.
        mPackageIsInExternalTourInfo.value = ""
    }

    override fun onCleared() {
        super.onCleared()
        getExtraTourPackagesWithExternalIdDisposable?.dispose()
    }

}
