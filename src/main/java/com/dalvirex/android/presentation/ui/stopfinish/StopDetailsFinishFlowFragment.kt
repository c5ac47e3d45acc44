/*
 * Hosts the stop-finish steps as pages of a view pager, with a tab indicator that shows progress
 * but cannot be tapped, backed by a flow model taken from the hosting activity. The Next and
 * Previous buttons only notify the model. The model replies through changeViewEvent with view
 * requests that jump to a step tab and reset that page, toggle Next, show loading, or finish. On
 * finishing, the collected results are copied onto the StopDetailsActivity model before it handles
 * done.
 */
package com.dalvirex.android.presentation.ui.stopfinish

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowBinding
import com.dalvirex.android.extension.hideKeyboard
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopdetails.StopDetailsActivity
import com.dalvirex.android.presentation.ui.stopfinish.adapter.FinishFlowFragmentPageAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.utils.ViewRequest
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StopDetailsFinishFlowFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "StopDetailsFinishFlowFragment"
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the getter below throws
     * outside that window.
     */
    private var _binding: FragmentStopDetailsFinishFlowBinding? = null

    private val binding get() = _binding!!

    /**
     * Koin's sharedViewModel resolves the model from the activity, so its state outlives this
     * fragment's view.
     */
    val model: StopDetailsFinishFlowModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStopDetailsFinishFlowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
        // Observers are attached first, then the model is initialised from the activity's stop,
        // then views are built. initViews dereferences model.stop with !!, so it must follow init.
        // The activity's model and stop must already be non-null here.
        model.init(
            (requireActivity() as StopDetailsActivity).model!!.stop.value!!,
            requireContext()
        )
        initViews()

        pinUiEvents()
    }

    /**
     * Returning true lets the caller close the flow when no recipient is chosen yet; otherwise the
     * model steps back and false keeps the flow open.
     */
    override fun onBackPressed(): Boolean {
        // do we have a selected recipient
        return if (model.selectedRecipient == null) {
            // nope, just close
            true
        } else {
            model.goBack()
            false
        }
    }

    private fun initViews() {
        enableNextBtn(true)

        binding.vpFinishFlow.apply {
            // With autoRefresh true, the tabs follow the adapter assigned below, so selecting a
            // tab by index, as the observers do, also moves the pager.
            binding.tlFinishFlowPageIndicator.setupWithViewPager(this, true)

            // Adapter for the corresponding steps
            adapter = FinishFlowFragmentPageAdapter(
                childFragmentManager,
                stop = model.stop!!
            )
            // the page indicator must not be used to switch steps
            binding.tlFinishFlowPageIndicator.touchables?.forEach { it.isEnabled = false }
        }
    }

    /**
     * Sets enabled state and tint together, white when enabled and grey when disabled, so the
     * button's look matches whether it accepts clicks.
     */
    private fun enableNextBtn(enable: Boolean) {
        binding.btnFinishFlowNext.isEnabled = enable

        if (enable) {
            binding.btnFinishFlowNext
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            binding.btnFinishFlowNext
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey), PorterDuff.Mode.SRC_IN)
        }
    }

    // Tab positions: 0 recipient, 1 payment method, 2 photo proof, 3 service time, 4 delay reason, 5 signature
    private fun pinUiEvents() {
        binding.btnFinishFlowNext.setOnClickListener {
            // Next acts on the visible tab. Photo proof (2) and signature (5) convert their
            // captured input, while every other position, including an unexpected one,
            // recalculates required actions.
            when (binding.tlFinishFlowPageIndicator.selectedTabPosition) {
                0 -> {
                    model.calculateRequiredActions()
                }

                1 -> {
                    model.calculateRequiredActions()
                }

                2 -> {
                    model.convertToPhotoProofs()
                }

                3 -> {
                    model.calculateRequiredActions()
                }

                4 -> {
                    model.calculateRequiredActions()
                }

                5 -> {
                    model.convertSignature()
                }

                else -> {
                    model.calculateRequiredActions()
                }
            }
        }

        // Previous only notifies the model; in this class the tab changes solely when an observer
        // handles a step request.
        binding.btnFinishFlowPrev.setOnClickListener {
            model.goBack()
        }
    }

    private fun setObservers() {
        // Bound to viewLifecycleOwner, so handling stops once the view and binding are gone. Each
        // event is consumed and dispatched by its ViewRequest type, and unlisted types fall to the
        // empty else.
        model.changeViewEvent.observe(viewLifecycleOwner) {
            when (val changeViewRequest = it.consume()) {
                is ViewRequest.ShowLoading -> {
                    hideKeyboard()
                    (requireActivity() as StopDetailsActivity).setLoading(true)
                }

                is ViewRequest.HideLoading -> {
                    (requireActivity() as StopDetailsActivity).setLoading(false)
                }

                is ViewRequest.HandleDone -> {
                    hideKeyboard()
                    // hideView hides the whole finish card before the result goes to the activity.
                    if (changeViewRequest.hideView) {
                        binding.cvFinishFlow.visibility = View.GONE
                    }
                    // Inside the apply block, a bare model resolves to the activity's model, so
                    // the flow model is captured under another name first.
                    val finishFlowModel = this@StopDetailsFinishFlowFragment.model
                    (requireActivity() as StopDetailsActivity).apply {
                        model!!.serviceTime = finishFlowModel.serviceTime
                        model!!.signature = finishFlowModel.signature
                        model!!.photoProof = finishFlowModel.getPhotoProof()
                        model!!.delayReasonType = finishFlowModel.delayReason
                        model!!.selectedPaymentMethod = finishFlowModel.getSelectedPaymentMethod()
                        // All five values are assigned before handleDone is called with the
                        // activity, so it sees this flow's results.
                        model!!.handleDone(this)
                    }
                }

                is ViewRequest.GoBack -> {
                    hideKeyboard()
                    (requireActivity() as StopDetailsActivity).onBackPressed()
                }

                is ViewRequest.SelectRecipient -> {
                    hideKeyboard()
                    enableNextBtn(true)
                    // Each step request selects its tab, here 0 for recipient, and resets that
                    // page through the adapter; getTabAt(...)!! and the adapter cast throw if
                    // either is missing.
                    binding.tlFinishFlowPageIndicator.getTabAt(0)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetRecipient()
                }

                is ViewRequest.SelectPaymentMethod -> {
                    hideKeyboard()
                    // Payment, signature, photo proof and service time open with Next disabled; in
                    // this class only EnableNextBtn or a return to the recipient step enables it
                    // again.
                    enableNextBtn(false)
                    binding.tlFinishFlowPageIndicator.getTabAt(1)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetPaymentMethod()
                }

                is ViewRequest.Signature -> {
                    hideKeyboard()
                    enableNextBtn(false)
                    binding.tlFinishFlowPageIndicator.getTabAt(5)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetSignature()
                }

                is ViewRequest.PhotoProof -> {
                    hideKeyboard()
                    enableNextBtn(false)
                    binding.tlFinishFlowPageIndicator.getTabAt(2)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetPhotoProof()
                }

                is ViewRequest.SetServiceTime -> {
                    hideKeyboard()
                    enableNextBtn(false)
                    binding.tlFinishFlowPageIndicator.getTabAt(3)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetServiceTime()
                }

                is ViewRequest.SelectDelayReason -> {
                    hideKeyboard()
                    // Delay reason leaves Next in whatever state the previous step set.
                    binding.tlFinishFlowPageIndicator.getTabAt(4)!!
                        .select()
                    (binding.vpFinishFlow.adapter as FinishFlowFragmentPageAdapter).resetDelayReason()
                }

                is ViewRequest.EnableNextBtn -> {
                    // Lets the model switch Next on or off while a step stays visible.
                    enableNextBtn(changeViewRequest.enable)
                }

                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; any later binding access throws.
        _binding = null
    }

    override fun screenName(): String {
        return TAG
    }
}
