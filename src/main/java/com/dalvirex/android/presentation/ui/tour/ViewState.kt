/*
 * Screen states emitted to TourActivity, each carrying a ViewStateData snapshot. The subclass
 * decides which field the activity acts on, and every state also refreshes the vehicle label and
 * the today-mode switch.
 */
package com.dalvirex.android.presentation.ui.tour

sealed class ViewState(var data: ViewStateData) {
    class Idle(data: ViewStateData) : ViewState(data)
    class Loading(data: ViewStateData) : ViewState(data)
    class DataReceived(data: ViewStateData) : ViewState(data)
    class TourError(data: ViewStateData) : ViewState(data)
    class CurrentVehicle(data: ViewStateData) : ViewState(data)
    class VehicleSwitch(data: ViewStateData) : ViewState(data)
    class UserData(data: ViewStateData) : ViewState(data)
    class Language(data: ViewStateData) : ViewState(data)
    class RestartApp(data: ViewStateData) : ViewState(data)
    class BadgesReceived(data: ViewStateData) : ViewState(data)
    class UpdateHostBrand(data: ViewStateData) : ViewState(data)
}
