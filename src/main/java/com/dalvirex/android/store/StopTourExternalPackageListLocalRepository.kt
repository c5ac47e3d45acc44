/*
 * Declares storage for a list of external tours and a stop UUID, each saved, read back and cleared
 * separately.
 */
package com.dalvirex.android.store

import com.dalvirex.android.model.ExternalTour

interface StopTourExternalPackageListLocalRepository {
    fun saveTourExternalIdList(externalTourList: List<ExternalTour>)
    fun getTourExternalIdList(): List<ExternalTour>
    fun clearTourExternalIdList()
    fun saveTourExternalIdListStopUuid(stopUUid: String)
    fun getTourExternalIdListStopUuid(): String
}
