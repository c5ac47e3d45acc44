/*
 * Loads tours, using the stored today-mode flag as the todayOnly filter for GetTourUseCase.
 */
package com.dalvirex.android.domain.tour

import com.dalvirex.android.model.Tour
import com.dalvirex.android.store.UserDataStore

import io.reactivex.Single

class GetTourInteractor(
    private val getTourUseCase: GetTourUseCase,
    private val dataStore: UserDataStore
) {

    /**
     * The flag is read when invoke runs, not when the Single is subscribed.
     */
    operator fun invoke(): Single<List<Tour>> =
        getTourUseCase(todayOnly = dataStore.todayMode())
}
