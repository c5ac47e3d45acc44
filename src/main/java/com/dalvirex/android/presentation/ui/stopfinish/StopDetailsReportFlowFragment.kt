/*
 * Runs a paged stop report flow inside StopDetailsActivity, where a non-clickable tab indicator
 * mirrors a view pager and Next/Prev buttons drive the flow. On view creation it subscribes to the
 * shared report model's one-shot events, then initialises that model with the activity's current
 * stop and an optional job uuid from the arguments, and only then builds the pager. The buttons
 * only call into the model. The model answers with ViewRequest events that select and reset pages,
 * toggle Next, show or hide loading, or copy the collected results into the activity's model when
 * the flow is done.
 */
package com.dalvirex.android.presentation.ui.stopfinish

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsReportFlowBinding
import com.dalvirex.android.extension.hideKeyboard
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.dialog.CancelableTimePickerDialogFragment
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stopfinish.adapter.ReportFlowFragmentPageAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel

class StopDetailsReportFlowFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "StopDetailsReportFlowFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is used
     * outside that window.
     */
    private var _binding: FragmentStopDetailsReportFlowBinding? = null
    private val binding
        get() = _binding!!
    /**
     * Koin scopes this model to the activity, so its state outlives this fragment's view and is
     * shared with other fragments of the same activity.
     */
    val modelReport: StopDetailsReportFlowModel by sharedViewModel()

    override fun screenName() = TAG

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStopDetailsReportFlowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached before init, so any event the model posts during init is
        // delivered once the view lifecycle starts.
        setObservers()

        // The uuid is optional, and null is passed through to the model unchanged.
        val currentJobUuid = arguments?.getString("report_current_job_uuid")
        // This needs the host to be StopDetailsActivity with a model and a stop already set,
        // otherwise the cast or the !! throws.
        val stop = (requireActivity() as StopDetailsActivity).model!!.stop.value!!
        modelReport.init(stop, currentJobUuid)

        // initViews reads modelReport.stop!!, so it has to run after init.
        initViews()
        pinUiEvents()
    }

    private fun initViews() {
        // Next stays disabled until a page enables it
        enableNextBtn(false)

        binding.vpReportFlow.let { viewPager ->
            binding.tlReportFlowPageIndicator.setupWithViewPager(binding.vpReportFlow, true)
            viewPager.adapter =
                ReportFlowFragmentPageAdapter(childFragmentManager, modelReport.stop!!)
            // Indicator must not be client actionable
            binding.tlReportFlowPageIndicator.touchables?.forEach { view -> view.isEnabled = false }
        }
    }

    /**
     * This sets both the enabled state and the tint: white when enabled, grey when disabled.
     */
    private fun enableNextBtn(enable: Boolean) {
        binding.btnReportFlowNext.isEnabled = enable
        if (enable)
            binding.btnReportFlowNext.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        else
            binding.btnReportFlowNext.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey
                ), PorterDuff.Mode.SRC_IN
            )
    }

    private fun pinUiEvents() {
        binding.btnReportFlowNext.setOnClickListener {
            // Tab 5 is the signature page and tab 2 is the photo proof page, matching the events
            // below that select them. Any other page asks the model to work out the required
            // actions.
            when (binding.tlReportFlowPageIndicator.selectedTabPosition) {
                5 -> modelReport.convertSignature()
                2 -> modelReport.convertToPhotoProofs()
                else -> modelReport.calculateRequiredActions(
                    requireActivity() as StopDetailsActivity
                )
            }
        }

        // The model decides what going back means and may answer with GoBack.
        binding.btnReportFlowPrev.setOnClickListener { modelReport.goBack() }
    }

    private fun setObservers() {
        modelReport.changeViewEvent.observe(viewLifecycleOwner) {
            // consume() yields null for an event that was already handled, so a replayed event
            // after view recreation does nothing.
            it.consume()?.run {
                when (this) {
                    is ViewRequest.GoBack -> {
                        hideKeyboard()
                        (requireActivity() as StopDetailsActivity).onBackPressed()
                    }
                    is ViewRequest.SelectJobs -> {
                        hideKeyboard()
                        enableNextBtn(true)
                        // The page map is 0 fail reason, 1 jobs, 2 photo proof, 3 service time, 4
                        // delay reason and 5 signature. getTabAt(...)!! throws if the adapter has
                        // fewer pages.
                        binding.tlReportFlowPageIndicator.getTabAt(1)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetSelectJobs()
                    }
                    is ViewRequest.SelectFailReason -> {
                        hideKeyboard()
                        enableNextBtn(true)
                        binding.tlReportFlowPageIndicator.getTabAt(0)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetFailReason()
                    }
                    is ViewRequest.SetServiceTime -> {
                        hideKeyboard()
                        // The service time, signature and photo proof pages open with Next
                        // disabled until an EnableNextBtn event arrives. The jobs and fail reason
                        // pages enable it at once, and the delay reason page leaves it as it was.
                        enableNextBtn(false)
                        binding.tlReportFlowPageIndicator.getTabAt(3)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetServiceTime()
                    }
                    is ViewRequest.Signature -> {
                        hideKeyboard()
                        enableNextBtn(false)
                        binding.tlReportFlowPageIndicator.getTabAt(5)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetSignature()
                    }
                    is ViewRequest.PhotoProof -> {
                        hideKeyboard()
                        enableNextBtn(false)
                        binding.tlReportFlowPageIndicator.getTabAt(2)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetPhotoProof()
                    }
                    is ViewRequest.SelectDelayReason -> {
                        hideKeyboard()
                        binding.tlReportFlowPageIndicator.getTabAt(4)!!
                            .select()
                        (binding.vpReportFlow.adapter as ReportFlowFragmentPageAdapter).resetDelayReason()
                    }
                    is ViewRequest.ShowLoading -> {
                        hideKeyboard()
                        (requireActivity() as StopDetailsActivity).setLoading(true)
                    }
                    is ViewRequest.HideLoading -> {
                        (requireActivity() as StopDetailsActivity).setLoading(false)
                    }
                    is ViewRequest.HandleDone -> {
                        hideKeyboard()
                        // The hideView flag from the event decides whether the card disappears
                        // while the activity finishes the report.
                        if (hideView) binding.cvReportFlow.visibility = View.GONE
                        (requireActivity() as StopDetailsActivity).model!!.apply {
                            serviceTime = modelReport.serviceTime
                            signature = modelReport.signature
                            photoProof = modelReport.photoProof
                            currentJobUuids = modelReport.getCurrentJobUuids()
                            // currentEvent is read with !! just below, so applicableEvent must be
                            // set by the time HandleDone is sent.
                            currentEvent = modelReport.applicableEvent
                            delayReasonType = modelReport.delayReason
                            // Any earlier payment choice is cleared for this report.
                            selectedPaymentMethod = null
                            // A retry needs its time first: the picker's host reports on onTimeSet.
                            if (currentEvent!!.retryPossible) CancelableTimePickerDialogFragment.createInstance()
                                .show(requireActivity().supportFragmentManager, "next_attempt")
                            else handleReport(requireActivity() as StopDetailsActivity)
                        }
                    }
                    is ViewRequest.EnableNextBtn -> {
                        enableNextBtn(enable)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the binding so the destroyed view hierarchy is not held while the fragment
        // lives on.
        _binding = null
    }

    override fun onBackPressed(): Boolean {
        return true // Handled. Don't do anything else
    }

}
