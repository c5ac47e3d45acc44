package com.dalvirex.android.store

import com.dalvirex.android.model.ExternalTour

/**
 * Keeps the external tour list and the stop UUID in memory only, so both start empty with each new
 * instance and nothing is persisted.
 */
class StopTourExternalPackageListLocalRepositoryImpl : StopTourExternalPackageListLocalRepository {

    private var currentExternalTourList: ArrayList<ExternalTour> = ArrayList()
    private var stopUUid: String = ""

    override fun saveTourExternalIdList(tourExternalIdList: List<ExternalTour>) {
        currentExternalTourList.clear()
        currentExternalTourList.addAll(tourExternalIdList)
    }

    /**
     * Returns the backing list itself, so a caller holding it sees later saves and clears.
     */
    override fun getTourExternalIdList(): List<ExternalTour> {
        return currentExternalTourList
    }

    override fun clearTourExternalIdList() {
        currentExternalTourList.clear()
    }

    override fun saveTourExternalIdListStopUuid(stopUUid: String) {
        this.stopUUid = stopUUid
    }

    override fun getTourExternalIdListStopUuid(): String {
        return stopUUid
    }
}
