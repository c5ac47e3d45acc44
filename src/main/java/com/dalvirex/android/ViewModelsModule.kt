package com.dalvirex.android

import com.dalvirex.android.homeaddress.map.MapViewModel
import com.dalvirex.android.homeaddress.mapconfirmation.MapConfirmationViewModel
import com.dalvirex.android.presentation.viewModels.agreements.AgreementsViewModel
import com.dalvirex.android.presentation.viewModels.availablestoplist.AvailableStopListViewModel
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel
import com.dalvirex.android.presentation.viewModels.deeplink.DeepLinkViewModel
import com.dalvirex.android.presentation.viewModels.homeaddress.HomeAddressViewModel
import com.dalvirex.android.presentation.viewModels.jobdetails.JobDetailsViewModel
import com.dalvirex.android.presentation.viewModels.login.LoginViewModel
import com.dalvirex.android.presentation.viewModels.proposedstoplist.ProposedStopListViewModel
import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import com.dalvirex.android.presentation.viewModels.survey.WebViewSurveyModel
import com.dalvirex.android.presentation.viewModels.tour.TourViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() is resolved by type from the other Koin modules when the view model is first
 * requested, so a missing binding fails then rather than at startup.
 */
val viewModelsModule: Module = module {
    viewModel { WebViewSurveyModel(get()) }
    viewModel { MapConfirmationViewModel(get(), get()) }
    viewModel { DeepLinkViewModel(get(), get()) }
    viewModel { HomeAddressViewModel(get(), get()) }
    // The number of get() calls must match the constructor's parameter count; Koin infers each
    // type from the parameter's declared type.
    viewModel { MapViewModel(get(), get(), get(), get(), get()) }
    viewModel { JobDetailsViewModel(get(), get(), get(), get(), get()) }
    viewModel { CourierPerformanceViewModel(get(), get()) }
    viewModel { LoginViewModel(get(), get(), get(), get(), get()) }
    viewModel { StopDetailsFinishFlowModel(get(), get()) }
    viewModel { StopDetailsReportFlowModel(get(), get()) }
    viewModel { AgreementsViewModel(get(), get()) }
    viewModel { AvailableStopListViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { ProposedStopListViewModel(get(), get(), get(), get(), get(), get()) }
    // viewModel definitions give each Android ViewModel owner its own instance, which survives
    // configuration changes.
    viewModel { StopDetailsViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { TourViewModel(get(), get()) }
}
