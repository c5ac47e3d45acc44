/*
 * Binds one stop row. A tap passes the stop to the details callback. The vertical connector lines
 * depend on whether this is the last stop. StopTools fills the detail views, and pickup and
 * delivery job counts are shown when non-zero.
 */
package com.dalvirex.android.presentation.ui.tour.adapter

import android.view.View
import android.widget.TextView
import com.dalvirex.android.R
import com.dalvirex.android.databinding.TourItemStopViewBinding
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.tool.StopTools
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import java.util.Locale

class TourStopItem(private val stop: StopOld,
                   private val isLast: Boolean,
                   private val openDetailsAction: (StopOld) -> Unit) : Item() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        TourItemStopViewBinding.bind(viewHolder.itemView).itemLayout.setOnClickListener { openDetailsAction(stop) }
        // On the last row the bottom line is INVISIBLE, not GONE, so the layout keeps its space
        // while the connector visually ends here. Both branches set both lines so recycled rows
        // are fully reset.
        if (isLast) {
            viewHolder.containerView.findViewById<View>(R.id.verticalTopLine).visibility = View.VISIBLE
            viewHolder.containerView.findViewById<View>(R.id.verticalBottomLine).visibility = View.INVISIBLE
        } else {
            viewHolder.containerView.findViewById<View>(R.id.verticalBottomLine).visibility = View.VISIBLE
            viewHolder.containerView.findViewById<View>(R.id.verticalTopLine).visibility = View.VISIBLE
        }

        // Views are looked up by id and passed positionally, so their order must match the
        // parameter order of stopFormatter.
        StopTools.stopFormatter(
            viewHolder.containerView.context,
            stop,
            viewHolder.containerView.findViewById(R.id.box),
            viewHolder.containerView.findViewById(R.id.name),
            viewHolder.containerView.findViewById(R.id.address),
            viewHolder.containerView.findViewById(R.id.timewindow),
            viewHolder.containerView.findViewById(R.id.timestart),
            viewHolder.containerView.findViewById(R.id.timeend),
            viewHolder.containerView.findViewById(R.id.timeservice),
            false,
            viewHolder.containerView.findViewById(R.id.point),
            null,
            viewHolder.containerView.findViewById(R.id.timeNotServedBefore),
            viewHolder.containerView.findViewById(R.id.clInfoContainer),
            viewHolder.containerView.findViewById(R.id.infoText)
        )

        // Jobs are counted with the continue taking priority for pickups. For jobs [pickup,
        // delivery, pickup-and-delivery, neither], this gives pickups 2 and deliveries 1. A null
        // jobs list throws at the !! assertion.
        var pickupCount = 0
        var deliveryCount = 0
        for (job in stop.jobs!!) {
            if (job.isPickup) {
                pickupCount++
                continue
            }
            if (job.isDelivery) {
                deliveryCount++
            }
        }
        setCount(viewHolder.containerView.findViewById(R.id.pickups), pickupCount)
        setCount(viewHolder.containerView.findViewById(R.id.deliveries), deliveryCount)
    }

    private fun setCount(view: TextView, count: Int) {
        // A count of 3 shows "3" in default-locale digits. A zero count hides the view with
        // INVISIBLE, which keeps its space so neighbouring views don't shift.
        if (count > 0) {
            view.text = String.format(Locale.getDefault(), "%d", count)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    override fun getLayout(): Int = R.layout.tour_item_stop_view
}
