/*
 * Shows the list of fail-attempt reasons held in a view model shared with the hosting activity,
 * and writes the tapped reason back into that model. Each time the model's event list emits, or
 * `reset` is called while a view exists, the adapter is rebuilt. The rebuilt adapter pre-selects
 * the entry equal to the model's current choice, and the next button is enabled only when such a
 * match is found. The view binding exists only between `onCreateView` and `onDestroyView`.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvirex.android.databinding.FragmentStopDetailsReportFlowSelectFailReasonBinding
import com.dalvirex.android.model.ApplicableEvent
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.FailReasonListAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import com.dalvirex.android.store.UserDataStore
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class StopDetailsReportFlowSelectFailAttemptReasonFragment : BaseFragment(), OnBackPressedInterface {
    private val modelReport: StopDetailsReportFlowModel by lazy {
        // Scoped to the activity so the other report-flow screens share this model; throws if the
        // fragment has no activity when first accessed.
        getSharedViewModel<StopDetailsReportFlowModel>(from = { activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner") })
    }

    private val dataStore by lazy {
        getKoin().rootScope
            .get<UserDataStore>()
    }

    private var _binding: FragmentStopDetailsReportFlowSelectFailReasonBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: FailReasonListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStopDetailsReportFlowSelectFailReasonBinding.inflate(
                inflater,
                container,
                false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setObservers()
    }

    private fun setObservers() {
        // The emitted list is not used directly; tryToLoadData reads the current value from the
        // model again.
        modelReport.applicableEvents.observe(viewLifecycleOwner) { list ->
            tryToLoadData()
        }
    }

    private fun tryToLoadData() {
        val selectedApplicableEvent = modelReport.applicableEvent
        val applicableEvents = modelReport.applicableEvents.value
        // Disabled first so the button stays off unless a matching event is found below.
        modelReport.enableNextBtn(false)
        var selected = -1
        if (selectedApplicableEvent != null && applicableEvents != null) {
            // The loop does not stop at the first match, so with duplicates the last equal index
            // is selected, for example index 3 over index 1.
            for ((index, applicableEvent) in applicableEvents.withIndex()) {
                if (selectedApplicableEvent == applicableEvent) {
                    modelReport.enableNextBtn(true)
                    selected = index
                }
            }
        }
        // Requires the model's list to be non-null; selected stays -1 when nothing matches.
        adapter = FailReasonListAdapter(applicableEvents!!, selected, dataStore.serverHost())
        // A tap only stores the event in the shared model; the button state here changes only when
        // the list is rebuilt.
        adapter!!.failReasonClickListener = { applicableEvent, position ->
            modelReport.setSelectedApplicableEvent(applicableEvent)
        }
        binding.rvFailReasonSelect.adapter = adapter
    }

    private fun initViews() {

    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun screenName() = TAG

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the destroyed view.
        _binding = null
    }

    fun reset() {
        // Guarded because the binding, and so the RecyclerView, exists only while the view does.
        if (view != null) {
            tryToLoadData()
        }
    }

    companion object {
        private const val TAG = "SelectFailAttemptReasonFragment"
    }
}
