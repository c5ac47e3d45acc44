/*
 * Defines the closed set of requests that can be sent to a view: steps of the stop flow, showing
 * or hiding loading, enabling the next button, finishing, and going back. Only three requests
 * carry data (EnableNextBtn, StopDetailsReportFlowFragment and HandleDone); every other request is
 * a singleton object.
 */
package com.dalvirex.android.presentation.utils

sealed class ViewRequest {
    class EnableNextBtn(val enable: Boolean): ViewRequest()
    object SelectRecipient: ViewRequest()
    object StopDetailsFinishFlowFragment : ViewRequest()
    class StopDetailsReportFlowFragment(val failedJobUuid: String?): ViewRequest()
    object ShowLoading: ViewRequest()
    object HideLoading: ViewRequest()
    object SelectJobs: ViewRequest()
    object SetServiceTime: ViewRequest()
    object SelectPaymentMethod: ViewRequest()
    object PhotoProof: ViewRequest()
    object Signature: ViewRequest()
    object SelectFailReason: ViewRequest()
    object SelectDelayReason: ViewRequest()
    class HandleDone(val hideView: Boolean): ViewRequest()
    object GoBack : ViewRequest()
}
