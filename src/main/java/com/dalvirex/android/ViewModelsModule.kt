/*
 * Registers one Koin view-model factory per entry; Koin runs an entry's lambda only when that view
 * model is first requested for its owner.
 */
package com.dalvirex.android

import com.dalvirex.android.homeaddress.mapconfirmation.MapConfirmationViewModel
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel
import com.dalvirex.android.presentation.viewModels.survey.WebViewSurveyModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelsModule: Module = module {
    // Each get() resolves one constructor argument by type from the modules registered at startup,
    // and Koin throws when creating the view model if no definition matches.
    viewModel { WebViewSurveyModel(get()) }
    viewModel { MapConfirmationViewModel(get(), get()) }
    // Passes the definition scope (this) and the caller's parameters (it) on, so that call can
    // resolve further dependencies and read runtime arguments.
    viewModel { DeepLinkViewModelDefinition(this, it) }
    viewModel { HomeAddressViewModelDefinition(this, it) }
    viewModel { MapViewModelDefinition(this, it) }
    viewModel { JobDetailsViewModelDefinition(this, it) }
    viewModel { CourierPerformanceViewModel(get(), get()) }
    viewModel { LoginViewModelDefinition(this, it) }
    viewModel { StopDetailsFinishFlowModelDefinition(this, it) }
    viewModel { StopDetailsReportFlowModelFactory(this, it) }
    viewModel { AgreementsViewModelFactory(this, it) }
    viewModel { AvailableStopListViewModelFactory(this, it) }
    viewModel { ProposedStopListViewModelFactory(this, it) }
    viewModel { StopDetailsViewModelDefinition(this, it) }
    viewModel { TourViewModelDefinition(this, it) }
}
