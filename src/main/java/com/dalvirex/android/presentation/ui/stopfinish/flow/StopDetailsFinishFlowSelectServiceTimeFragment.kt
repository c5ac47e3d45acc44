/*
 * Lets the user pick a total service time for a stop from a NumberPicker and stores the choice in
 * one of two shared view models. Whenever the finish-flow model holds a stop it is used; otherwise
 * the report-flow model and its stop are used, so that model must then hold a stop with options.
 * initViews fills the picker with a prompt at index 0 followed by each option as "<n>min". The
 * value listener writes the chosen minutes, or -1 for the prompt, back to the model. tryToLoadData
 * moves the picker to a previously stored time and enables or disables the next button to match.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.google.common.collect.Lists
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowSetServiceTimeBinding
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class StopDetailsFinishFlowSelectServiceTimeFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "SelectServiceTimeFragment"
    }

    private val model: StopDetailsFinishFlowModel by sharedViewModel()
    private val modelReport: StopDetailsReportFlowModel by sharedViewModel()

    private var _binding: FragmentStopDetailsFinishFlowSetServiceTimeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentStopDetailsFinishFlowSetServiceTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setObservers()
        tryToLoadData()
    }

    private fun setObservers() {
        // Picker index 0 is the prompt entry, so options are shifted by one
        binding.npServiceTime.setOnValueChangedListener { _, _, newVal ->
            if (newVal == 0) {
                if (model.stop != null) model.setServiceTime(-1) else modelReport.setServiceTime(-1)
            } else {
                // With options [5, 10, 15], picker value 2 maps to options[1], so 10 is stored.
                if (model.stop != null) model.setServiceTime(model.stop!!.serviceTimeOptions!![newVal - 1]) else modelReport.setServiceTime(modelReport.stop!!.serviceTimeOptions!![newVal - 1])
            }
        }
    }

    private fun initViews() {
        val valuesToShow = Lists.newArrayList<String>()

        val firstMessageToShowInPicker = getString(R.string.select_total_service_time)
        valuesToShow.add(firstMessageToShowInPicker)

        if (model.stop != null) {
            model.stop!!.serviceTimeOptions!!.forEach { serviceTime ->
                valuesToShow.add("${serviceTime}min")
            }
        } else {
            modelReport.stop!!.serviceTimeOptions!!.forEach { serviceTime ->
                valuesToShow.add("${serviceTime}min")
            }
        }

        binding.npServiceTime.displayedValues = valuesToShow.toTypedArray()
        binding.npServiceTime.minValue = 0
        // For three options the picker spans 0..3: the prompt plus one index per option.
        binding.npServiceTime.maxValue = valuesToShow.size - 1
        // Keeps the picker's inner text field from taking focus, so entries can only be scrolled,
        // not typed.
        binding.npServiceTime.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
    }

    private fun tryToLoadData() {
        if (view == null) return

        val stop = model.stop
        if (stop != null) {
            val serviceTime = model.serviceTime
            // -1 means nothing is chosen. A stored time that matches no option leaves both the
            // picker and the next button untouched.
            if (serviceTime != -1) {
                stop.serviceTimeOptions!!.forEachIndexed { index, value ->
                    if (value == serviceTime) {
                        // Setting the value in code does not fire the value listener, so restoring
                        // the picker does not write the time back to the model.
                        binding.npServiceTime.value = index + 1
                        model.enableNextBtn(true)
                    }
                }
            } else {
                model.enableNextBtn(false)
                binding.npServiceTime.value = 0
            }
        } else {
            if (modelReport.serviceTime != -1) {
                modelReport.stop!!.serviceTimeOptions!!.forEachIndexed { index, value ->
                    if (value == modelReport.serviceTime) {
                        binding.npServiceTime.value = index + 1
                        modelReport.enableNextBtn(true)
                    }
                }
            } else {
                modelReport.enableNextBtn(false)
                binding.npServiceTime.value = 0
            }
        }
    }

    /**
     * Re-applies the stored service time to the picker, and does nothing while the view is gone.
     */
    fun reset() {
        if (view == null) return

        tryToLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun screenName() = TAG

    override fun onBackPressed(): Boolean {
        return true
    }
}
