/*
 * Shows a selectable list of delay reasons inside a stop-finish flow, driven by one of two shared
 * view models: the finish model when it holds a stop, otherwise the report model. Once the view
 * exists, an observer on that model's delay-reason data rebuilds the list. The rebuild preselects
 * the entry whose type matches the model's stored reason and enables or disables the Next button
 * to match. Taps write the chosen reason back to the same model. If the data is null, a toast is
 * shown and the flow is closed or Next is disabled.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowSelectDelayReasonBinding
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.DelayReasonListAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StopDetailsFinishFlowSelectDelayReasonFragment : BaseFragment(), OnBackPressedInterface {

    /**
     * Both models are shared with the host activity, so a reason picked here is still there when
     * this fragment's view is rebuilt.
     */
    private val model: StopDetailsFinishFlowModel by sharedViewModel()
    private val modelReport: StopDetailsReportFlowModel by sharedViewModel()
    private var _binding: FragmentStopDetailsFinishFlowSelectDelayReasonBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!

    private var adapter: DelayReasonListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentStopDetailsFinishFlowSelectDelayReasonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setObservers()
    }

    private fun setObservers() {
        // This check picks the driving model, and tryToLoadData repeats it, so both must agree on
        // which model is active.
        if (model.stop != null) {
            model.getDelayReasons().observe(viewLifecycleOwner, {
                tryToLoadData()
            })
        } else {
            modelReport.getDelayReasons().observe(viewLifecycleOwner, {
                tryToLoadData()
            })
        }
        // On first creation the adapter is still null here; tryToLoadData sets it again once data
        // arrives.
        binding.rvDelayReasonSelect.adapter = adapter
    }

    private fun tryToLoadData(){
        if (model.stop != null) {
            val reason = model.delayReason
            // Stays -1 when nothing matches, so no row is preselected and Next is disabled. If
            // several entries share the type, the last wins: types [A, B, A] with reason A give
            // position 2.
            var position = -1
            model.getDelayReasons().value.orEmpty().forEachIndexed { i, delayReason ->
                if (delayReason!!.type == reason) {
                    position = i
                }
            }
            model.enableNextBtn(isEnabled = true)
            // Null means loading failed; an empty list is not null, so it shows no rows and leaves
            // Next disabled through position -1.
            if (model.getDelayReasons().value == null) {
                Toast.makeText(
                    activity,
                    R.string.delay_reason_types_load_fail,
                    Toast.LENGTH_LONG
                ).show()
                // Unlike the report branch, which only disables Next, a failure here ends the
                // whole flow.
                model.closeFlow()
                return
            } else {
                adapter = DelayReasonListAdapter(model.getDelayReasons().value!!, position)
                adapter?.delayReasonClickListener = { delayReason: String, _: Int ->
                    model.setDelayReason(delayReason)
                }
                if(position == -1){
                    model.enableNextBtn(isEnabled = false)
                }else{
                    model.enableNextBtn(isEnabled = true)
                }
            }
        } else {

            val reason = modelReport.delayReason
            var position = -1
            modelReport.getDelayReasons().value.orEmpty().forEachIndexed { i, delayReason ->
                if (delayReason!!.type == reason) {
                    position = i
                }
            }

            val reportReasons = modelReport.getDelayReasons().value
            if (reportReasons == null) {
                Toast.makeText(
                    activity,
                    R.string.delay_reason_types_load_fail,
                    Toast.LENGTH_LONG
                ).show()
                modelReport.enableNextBtn(isEnabled = false)
                return
            }
            adapter = DelayReasonListAdapter(reportReasons, position)
            adapter?.delayReasonClickListener = { delayReason: String, _: Int ->
                modelReport.setDelayReason(delayReason)
            }
            if(position == -1){
                modelReport.enableNextBtn(isEnabled = false)
            }else{
                modelReport.enableNextBtn(isEnabled = true)
            }
        }
        // Reached only with non-null data, since both failure paths return before this line.
        binding.rvDelayReasonSelect.adapter = adapter
    }

    /**
     * Reloads the list from the current model state; the view check keeps it from reaching the
     * binding when no view exists.
     */
    fun reset(){
        if(view != null){
            tryToLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy; binding throws until
        // onCreateView runs again.
        _binding = null
    }

    override fun screenName(): String = TAG

    private fun initViews(){}

    companion object {
        private const val TAG = "SelectDelayReasonFragment"
    }

    override fun onBackPressed(): Boolean = true
}
