/*
 * Sealed set of two singleton events: refresh stops, show news dialog.
 */
package com.dalvirex.android.presentation.ui.stoplist

sealed class StopListEvent() {
    object UpdateStops : StopListEvent()
    object ShowNewsDialog : StopListEvent()
}
