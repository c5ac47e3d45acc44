/*
 * Shows the jobs of a stop report flow as a selectable list and keeps a view model, shared with
 * the host activity, in step with the user's choices. When the view is created, click handlers and
 * an observer are attached, then the list loads from the model's current jobs. Each later change
 * to that job list rebuilds the adapter. Each individual tap or select-all toggle writes the
 * chosen uuids back to the model, and then updateBtnView redraws the toggle background and the
 * count label.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.observe
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsReportFlowSelectJobsBinding
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.SelectJobListAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import com.dalvirex.android.store.UserDataStore
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.TypeCastException

class StopDetailsReportFlowSelectJobFragment : BaseFragment(), OnBackPressedInterface {
    override fun screenName(): String = StopDetailsReportFlowSelectJobFragment.TAG

    /**
     * Scoped to the activity, so other fragments of the flow read the same selection; reading it
     * while detached throws.
     */
    private val modelReport: StopDetailsReportFlowModel by lazy {
        getSharedViewModel(
            StopDetailsReportFlowModel::class,
            from = {
                activity
                    ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            }
        )
    }
    /**
     * Resolved from the Koin root scope; when absent, the title gets a null server host.
     */
    private val dataStore: UserDataStore? by lazy {
        getKoin().rootScope.get(UserDataStore::class, null, null)
    }

    private var _binding: FragmentStopDetailsReportFlowSelectJobsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: SelectJobListAdapter? = null

    companion object {
        private const val TAG = "SelectJobFragment"
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStopDetailsReportFlowSelectJobsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pinUiEvents()
        setObservers()

        tryToLoadData()
    }

    private fun pinUiEvents() {

        binding.flSelectDeselectJob.setOnClickListener {
            // When this is true, every item is marked selected and its uuid collected; when false,
            // every item is cleared and an empty list is stored. So with 2 of 3 selected and one
            // deselected, all 3 become selected.
            val selectable = modelReport.checkForAtLeastOneDeselectedJob()
            val selection: MutableList<String> = mutableListOf()
            // Skips the update while the activity is finishing.
            if (!this.requireActivity().isFinishing) {
                adapter!!.items.forEach() {
                    it.isSelected = selectable
                    if (selectable) {
                        selection.add(it.uuid!!)
                    }
                }
                adapter!!.notifyDataSetChanged()
                modelReport.setSelectedJobs(selection)
                updateBtnView()
            }
        }
    }

    private fun setObservers() {
        // LiveData also delivers an existing value once the view starts, so the list can load here
        // as well as from onViewCreated.
        modelReport.jobsToSelect.observe(viewLifecycleOwner) {
            tryToLoadData()
        }
    }

    private fun tryToLoadData() {
        // Does nothing until the model holds a job list; each call replaces the adapter and its
        // click listener.
        modelReport.jobsToSelect.value?.let {
            adapter = SelectJobListAdapter(it)

            adapter!!.selectJobClickListener = { selectedItems ->
                modelReport.setSelectedJobs(selectedItems)
                updateBtnView()
            }
            binding.rvSelectJobsSelect.adapter = adapter
            // Next is enabled only if the model reports at least one selected job.
            modelReport.enableNextBtn(modelReport.checkForAtLeastOneSelectedJob())

            // Update title
            modelReport.applicableEvent?.let { event ->
                binding.tvSelectJobsReportLabel.text = event.getTitle(
                    requireContext(),
                    dataStore?.serverHost()
                )
            }

            updateBtnView()
        }
    }

    private fun updateBtnView() {
        val paddingLeft = binding.flSelectDeselectJob.paddingLeft
        val paddingTop = binding.flSelectDeselectJob.paddingTop
        val paddingRight = binding.flSelectDeselectJob.paddingRight
        val paddingBottom = binding.flSelectDeselectJob.paddingBottom
        if (modelReport.checkIfAllJobsAreSelected()) {
            binding.tvSelectDeselectJob.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_checkbox_positive
                )
        } else {
            binding.tvSelectDeselectJob.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_checkbox_neutral
                )
        }
        // Puts back the container padding captured before the background swap.
        binding.flSelectDeselectJob.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        if (modelReport.jobsToSelect.value != null) {
            // Fills the label with the selected count and the total, e.g. 2 and 5.
            binding.tvSelectJobsSelectLabel.text = getString(
                R.string.job_selection_title,
                modelReport.getSelectedJobsCount().toString(),
                modelReport.jobsToSelect.value!!.size.toString()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held.
        _binding = null
    }

    fun reset() {
        // Reloads only while a view exists, since the binding is null otherwise.
        if (view != null) {
            tryToLoadData()
        }
    }
}
