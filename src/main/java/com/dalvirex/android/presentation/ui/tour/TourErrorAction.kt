/*
 * Error outcomes that TourActivity maps to the old stop list, login or toasts.
 */
package com.dalvirex.android.presentation.ui.tour

sealed class TourErrorAction {
    object Unauthorized : TourErrorAction()
    object ConnectionError : TourErrorAction()
    object RunOldStopsList : TourErrorAction()
}
