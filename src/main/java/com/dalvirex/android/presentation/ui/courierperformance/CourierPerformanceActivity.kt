/*
 * Shows a courier's performance figures as a list driven by CourierPerformanceViewModel. onCreate
 * inflates the binding, wires the views and subscribes to the view model's two streams before it
 * requests the data, so states from that request reach the observers. viewState switches between
 * the loader, the list and the error view, while infoExpanded shows or hides the explanatory text
 * and turns its arrow. Taps on the error view ask for the data again, and taps on a list row send
 * that row's adapter position back to the view model.
 */
package com.dalvirex.android.presentation.ui.courierperformance

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityCourierPerformanceBinding
import com.dalvirex.android.extension.observeNotNull
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.ui.courierperformance.adapter.PerformanceItem
import com.dalvirex.android.presentation.view.HorizontalDividerDecorator
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel.ViewState.Error
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel.ViewState.Idle
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel.ViewState.Loading
import com.dalvirex.android.presentation.viewModels.courierperformance.CourierPerformanceViewModel.ViewState.PerformanceList
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.OnItemClickListener
import org.koin.android.ext.android.inject

class CourierPerformanceActivity : AbstractLocationAwareActivity() {

    /**
     * Resolved from Koin the first time it is used.
     */
    private val viewModel: CourierPerformanceViewModel by inject()

    private lateinit var binding: ActivityCourierPerformanceBinding

    /**
     * The same adapter is kept for the activity's lifetime; handleData clears and refills it
     * instead of replacing it, so the click listener set in initViews stays attached.
     */
    private var adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Only PerformanceItem rows respond. Their adapter position follows the order of the last
     * PerformanceList, because handleData adds one item per entry in that order.
     */
    private val onItemClickListener = OnItemClickListener { item, _ ->
        if (item is PerformanceItem) {
            val adapterPos = adapter.getAdapterPosition(item)
            viewModel.itemClicked(adapterPos)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCourierPerformanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        observeViewModel()
        viewModel.courierPerformance()
    }

    private fun initViews() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        setupToolbar()
        binding.courierPerformanceRecyclerView.layoutManager = LinearLayoutManager(this)
        // The divider is added only when the drawable resolves, since getDrawable can return null.
        ContextCompat.getDrawable(this, R.drawable.performance_list_separator)?.let {  separatorDrawable ->
            binding.courierPerformanceRecyclerView.addItemDecoration(HorizontalDividerDecorator(separatorDrawable))
        }
        adapter.setOnItemClickListener(onItemClickListener)
        binding.courierPerformanceRecyclerView.adapter = adapter
        // Tapping the error view repeats the same request that onCreate makes.
        binding.courierPerformanceError.setOnClickListener {
            viewModel.courierPerformance()
        }
        binding.llInfoContainer.setOnClickListener {
            viewModel.toggleExpandInfo()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.performanceToolbar)
        supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeButtonEnabled(true)
            this.setHomeAsUpIndicator(R.drawable.arrow_back_white)
            this.setTitle(R.string.performance_title)
        }
    }

    /**
     * Returns true for every item, so any selection is reported as handled; only the home arrow
     * does anything, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            onBackPressed()
        }
        return true
    }

    private fun observeViewModel() {
        // The loader is stopped only on Idle; the list and error branches leave it as it is.
        viewModel.viewState.observeNotNull(this) { viewState ->
            if (viewState == Idle) {
                hideLoading()
            } else if (viewState == Loading) {
                showLoading()
            } else if (viewState is PerformanceList) {
                handleData(viewState)
            } else if (viewState is Error) {
                handleError()
            }
        }
        viewModel.infoExpanded.observeNotNull(this) { expanded ->
            if (expanded) {
                binding.tvCourierPerformanceExpanded.visibility = View.VISIBLE
                // 270 degrees when expanded and 90 when collapsed turn the arrow half a turn
                // between its two directions.
                binding.ivTvCourierPerformanceExpandIcon.rotation = 270f
            } else {
                binding.tvCourierPerformanceExpanded.visibility = View.GONE
                binding.ivTvCourierPerformanceExpandIcon.rotation = 90f
            }
        }
    }

    /**
     * Hides the list, the empty message and the info panel, so only the tappable error view is
     * left.
     */
    private fun handleError(){
        binding.courierPerformanceNoData.visibility = View.GONE
        binding.llInfoContainer.visibility = View.GONE
        binding.courierPerformanceError.visibility = View.VISIBLE
        binding.courierPerformanceRecyclerView.visibility = View.GONE
    }

    /**
     * Clears the earlier rows first, so a retry or a repeated emission does not add duplicates. An
     * empty list shows the no-data message and hides the info panel. A list of three entries gives
     * three PerformanceItem rows at positions 0 to 2.
     */
    private fun handleData(item: PerformanceList) {
        adapter.clear()
        binding.courierPerformanceNoData.visibility = View.GONE
        binding.llInfoContainer.visibility = View.VISIBLE
        binding.courierPerformanceError.visibility = View.GONE
        if (item.list.isEmpty()) {
            binding.courierPerformanceNoData.visibility = View.VISIBLE
            binding.llInfoContainer.visibility = View.GONE
        } else {
            binding.courierPerformanceRecyclerView.visibility = View.VISIBLE
            val performanceItemList = mutableListOf<PerformanceItem>()
            item.list.forEach {
                performanceItemList.add(PerformanceItem(it))
            }
            adapter.addAll(performanceItemList)
        }
    }

    /**
     * Hides the error view so that it does not stay on screen during a retry started from it.
     */
    private fun showLoading() {
        binding.courierPerformanceError.visibility = View.GONE

        binding.performanceLoader.startLoading(R.string.loading)
    }

    private fun hideLoading() {
        binding.performanceLoader.stopLoading()
    }
}
