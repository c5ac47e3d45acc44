/*
 * Binds one stop per list row. createViewHolder looks up the row's views once and stores them in a
 * ViewHolder. setItemData then reads those views, passes the stop to StopTools.stopFormatter for
 * the main fields, and tallies the stop's jobs into separate pickup and delivery counters.
 */
package com.dalvirex.android.presentation.ui.stoplist.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvirex.android.R
import com.dalvirex.android.model.StopOld
import com.dalvirex.android.presentation.adapter.AbstractViewHolderAdapter
import com.dalvirex.android.tool.StopTools
import java.util.Locale

class StopListAdapter(
    context: Context
) : AbstractViewHolderAdapter<StopOld, StopListAdapter.ViewHolder>(
    context, R.layout.item_stop_old
) {

    /**
     * Holds the row's looked-up views so that binding does not search the layout again; point and
     * arrow are passed to the formatter as nullable, while the other views are unwrapped first.
     */
    inner class ViewHolder {
        var box: View? = null
        var address: TextView? = null
        var name: TextView? = null
        var timewindow: TextView? = null
        var timestart: TextView? = null
        var timeend: TextView? = null
        var timeservice: TextView? = null

        var point: ImageView? = null
        var arrow: ImageView? = null
        var timeNotServedBefore: TextView? = null

        var pickups: TextView? = null
        var deliveries: TextView? = null
    }

    /**
     * Each field is found by id in the inflated row, so an id that is absent from the layout
     * leaves its field null.
     */
    override fun createViewHolder(parent: View): ViewHolder = ViewHolder().apply {
        point = parent.findViewById(R.id.stop_point)
        box = parent.findViewById(R.id.stop_box)
        address = parent.findViewById(R.id.stop_address)
        name = parent.findViewById(R.id.stop_name)
        timewindow = parent.findViewById(R.id.stop_timewindow)
        timestart = parent.findViewById(R.id.stop_start_time)
        timeend = parent.findViewById(R.id.stop_end_time)
        timeservice = parent.findViewById(R.id.stop_servicetime)
        pickups = parent.findViewById(R.id.stop_pickups)
        deliveries = parent.findViewById(R.id.stop_deliveries)
        arrow = parent.findViewById(R.id.stop_arrow)
        timeNotServedBefore = parent.findViewById(R.id.stop_notservedbeforetime)
    }

    override fun setItemData(holder: ViewHolder?, data: StopOld?, position: Int) {
        StopTools.stopFormatter(
            context,
            data!!,
            holder!!.box!!,
            holder.name!!,
            holder.address!!,
            holder.timewindow!!,
            holder.timestart!!,
            holder.timeend!!,
            holder.timeservice!!,
            false,
            holder.point,
            holder.arrow,
            holder.timeNotServedBefore!!,
            null,
            null
        )

        // count pickups & deliveries
        var pickups = 0
        var deliveries = 0
        // Each job counts at most once: as a pickup if isPickup, otherwise as a delivery if
        // isDelivery, and otherwise not at all; a null jobs list leaves both counts at zero.
        // Example: jobs [pickup, delivery, pickup] give pickups 2 and deliveries 1.
        data.jobs?.forEach {
            if (it.isPickup) pickups++ else if (it.isDelivery) deliveries++
        }
        setCount(holder.pickups, pickups)
        setCount(holder.deliveries, deliveries)

    }

    /**
     * A positive count is shown as a locale-formatted number, for example 3 shows "3"; zero makes
     * the view INVISIBLE, which keeps its space so the row's layout stays the same.
     */
    private fun setCount(
        view: TextView?,
        count: Int,
    ) {
        if (count > 0) {
            val text = String.format(Locale.getDefault(), "%d", count)
            view!!.text = text
            view.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.INVISIBLE
        }
    }
}
