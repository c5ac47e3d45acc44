/*
 * Binds one tour's summary row in an expandable list. Optional stats (distance, stops, working
 * time, position) are hidden when their data is null, and then all texts are filled. The map
 * button is shown only for TOUR-type tours. Tapping the row toggles the expandable group, so
 * setExpandableGroup must have run before any click.
 */
package com.dalvirex.android.presentation.ui.tour.adapter

import android.view.View
import com.dalvirex.android.R
import com.dalvirex.android.databinding.TourHeaderViewBinding
import com.dalvirex.android.model.TourOld
import com.dalvirex.android.model.TourType
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class TourHeaderItem(private val tour: TourOld,
                     private val onIconClickListener: () -> Unit) : Item(), ExpandableItem {
    /**
     * This is assigned only in setExpandableGroup and read only inside the row click listener. If
     * a click arrives before assignment, the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        this.expandableGroup = onToggleListener
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        val binding = TourHeaderViewBinding.bind(viewHolder.itemView)

//        distance
        binding.tourHeaderDistance.visibility = if (tour.distance == null) View.GONE else View.VISIBLE

//        stops
        binding.tourHeaderStops.visibility =
            if (tour.totalStopsCount != null && tour.doneStopsCount != null) View.VISIBLE else View.GONE

//        working time
        binding.tourHeaderWorkingTime.visibility =
            if (tour.duration == null) View.GONE else View.VISIBLE


        //        position
        binding.tourPosition.visibility =
            if (tour.position == null) View.GONE else View.VISIBLE

        // TEXTS
        binding.tourHeaderTitle.text = tour.name
        // A position of 3 gives "<tour_title> #3". A null position would read "#null", but the
        // view is already GONE in that case.
        binding.tourPosition.text = context.getString(R.string.tour_title) + " #" + tour.position
        binding.tourHeaderTimeWindow.text = tour.timeWindow
        // The text is still set when distance is null. Java's formatter renders a null argument as
        // "null" instead of throwing, and the view is hidden anyway.
        binding.tourHeaderDistance.text = context.getString(R.string.stoplist_header_distance,
            formatDistance(tour.distance))
        binding.tourHeaderStops.text = context.getString(R.string.stoplist_header_stops,
            tour.doneStopsCount,
            tour.totalStopsCount)
        binding.tourHeaderWorkingTime.text =
            context.getString(R.string.stoplist_header_working_time, tour.duration)

        // Both branches set the map button's visibility explicitly, so a recycled row never keeps
        // the button state of a previously bound tour.
        when (tour.type) {
            TourType.TOUR -> bindTour(viewHolder.itemView)
            else -> defaultBind(viewHolder.itemView)
        }

        // The listener is replaced on every bind. A tap flips the group between expanded and
        // collapsed.
        viewHolder.itemView.setOnClickListener {
            this.expandableGroup.onToggleExpanded()
        }
    }

    private fun formatDistance(distance: Double?): String {
        // Builds the pattern "%.2f" from the constant, so 12.345 becomes "12.35", using the
        // default locale's decimal separator.
        return "%.${DISTANCE_FORMAT_ACCURACY}f".format(distance)
    }

    private fun defaultBind(itemView: View) {
        TourHeaderViewBinding.bind(itemView).tourHeaderMapButton.visibility = View.GONE
    }

    private fun bindTour(itemView: View) {
        // Each call binds the view again. The click only forwards to the constructor callback,
        // with no tour data passed.
        TourHeaderViewBinding.bind(itemView).tourHeaderMapButton.visibility = View.VISIBLE
        TourHeaderViewBinding.bind(itemView).tourHeaderMapButton.setOnClickListener { onIconClickListener.invoke() }
    }

    override fun getLayout(): Int = R.layout.tour_header_view

    companion object {
        /**
         * The number of decimal places used for the distance text.
         */
        const val DISTANCE_FORMAT_ACCURACY = 2
    }
}
