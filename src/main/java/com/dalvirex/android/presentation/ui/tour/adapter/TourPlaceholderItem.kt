/*
 * Shows a minimal row for a tour with only its name and time window. There are no stats, map
 * button, click handling or expansion, unlike the full header.
 */
package com.dalvirex.android.presentation.ui.tour.adapter

import com.dalvirex.android.R
import com.dalvirex.android.databinding.TourPlaceholderItemBinding
import com.dalvirex.android.model.TourOld
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

class TourPlaceholderItem(private val tour: TourOld) : Item() {
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        TourPlaceholderItemBinding.bind(viewHolder.itemView).apply {
            tourPlaceholderHeaderTitle.text = tour.name
            tourPlaceholderHeaderTimeWindow.text = tour.timeWindow
        }
    }

    override fun getLayout(): Int = R.layout.tour_placeholder_item

}
