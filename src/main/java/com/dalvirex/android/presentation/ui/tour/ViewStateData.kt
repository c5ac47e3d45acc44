package com.dalvirex.android.presentation.ui.tour

import com.dalvirex.android.domain.user.CurrentUserInfo
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.model.TourOld

/**
 * Every field has a default, so ViewStateData() means no vehicles, tours or error, zero badges and
 * the DALVIREX brand.
 */
data class ViewStateData(
        var isTodayMode: Boolean = false,
        var vehicles: List<Vehicle> = emptyList(),
        var tours: List<TourOld> = emptyList(),
        var error: Throwable? = null,
        var currentVehicle: Vehicle? = null,
        var errorStatus: TourErrorAction? = null,
        var userInfo: CurrentUserInfo? = null,
        var languageData: LanguageDialogData? = null,
        var badgesCount: Int = 0,
        var hostBrand: HostBrand = HostBrand.DALVIREX
)
