/*
 * Renders one courier performance entry as a Groupie list row. The row shows a header, and for
 * pickups, deliveries and hit rate it also shows a ranking image and a colored percentage. Each
 * metric goes through the same two helpers: one picks the image and the other sets the text and
 * color, both from that metric's ranking. The clicked flag then swaps which of the two views is
 * visible for every metric.
 */
package com.dalvirex.android.presentation.ui.courierperformance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dalvirex.android.R
import com.dalvirex.android.domain.user.CourierPerformance
import com.dalvirex.android.domain.user.PerformanceRate
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

/**
 * Wraps a single CourierPerformance; bind reads its label, its three metric groups and its clicked
 * flag, so showing changed data means binding with a new or changed instance.
 */
class PerformanceItem(
    private val courierPerformance: CourierPerformance,

    ) : Item() {
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.performanceHeader).text = courierPerformance.label

        resolveProperPicture(
            courierPerformance.pickups.ranking,
            viewHolder.itemView.findViewById(R.id.performancePickUpPicture)
        )
        resolveProperLabel(
            courierPerformance.pickups.ranking,
            courierPerformance.pickups.ratioPercent,
            viewHolder.itemView.findViewById(R.id.performancePickUpNumber)
        )

        resolveProperPicture(
            courierPerformance.deliveries.ranking,
            viewHolder.itemView.findViewById(R.id.performanceDeliveriesPicture)
        )
        resolveProperLabel(
            courierPerformance.deliveries.ranking,
            courierPerformance.deliveries.ratioPercent,
            viewHolder.itemView.findViewById(R.id.performanceDeliveriesNumber)
        )

        resolveProperPicture(
            courierPerformance.hitRate.ranking,
            viewHolder.itemView.findViewById(R.id.performanceHitratePicture)
        )
        resolveProperLabel(
            courierPerformance.hitRate.ranking,
            courierPerformance.hitRate.ratioPercent,
            viewHolder.itemView.findViewById(R.id.performanceHitateNumber)
        )

        // Visibility is set after the content, so the picture and the number both hold the current
        // metric before one of them is hidden.
        setupPicturesVisibility(viewHolder, courierPerformance.clicked)
        setupLabelsVisibility(viewHolder, courierPerformance.clicked)
    }

    /**
     * Loads through Glide with the image view as its scope. For Other, clear drops any pending
     * load and the old drawable, so a reused row shows no stale picture.
     */
    private fun resolveProperPicture(rate: PerformanceRate, image: ImageView) {
        when (rate) {
            PerformanceRate.Good -> {
                Glide.with(image)
                    .load(R.drawable.happy)
                    .into(image)
            }

            PerformanceRate.Neutral -> {
                Glide.with(image)
                    .load(R.drawable.med)
                    .into(image)
            }

            PerformanceRate.Bad -> {
                Glide.with(image)
                    .load(R.drawable.sad)
                    .into(image)
            }

            PerformanceRate.Other -> {
                Glide.with(image).clear(image)
            }
        }
    }

    /**
     * The text is always the raw value plus a percent sign: 87 gives "87%" and 120 gives "120%".
     * The color is set only for Good, Neutral and Bad; Other keeps whatever color the view already
     * has.
     */
    private fun resolveProperLabel(rate: PerformanceRate, value: Int, label: TextView) {
        label.text = "$value%"
        when (rate) {
            PerformanceRate.Good -> {
                label.setTextColor(ContextCompat.getColor(label.context, R.color.performance_positive))
            }

            PerformanceRate.Neutral -> {
                label.setTextColor(ContextCompat.getColor(label.context, R.color.performance_neutral))
            }

            PerformanceRate.Bad -> {
                label.setTextColor(ContextCompat.getColor(label.context, R.color.performance_negative))
            }

            PerformanceRate.Other -> {}
        }
    }

    /**
     * clicked true hides all three pictures, and the label helper uses the inverse condition, so
     * each metric shows either its picture or its number.
     */
    private fun setupPicturesVisibility(viewHolder: GroupieViewHolder, clicked: Boolean) {
        viewHolder.itemView.findViewById<View>(R.id.performanceDeliveriesPicture).visibility = if (clicked) View.GONE else View.VISIBLE
        viewHolder.itemView.findViewById<View>(R.id.performancePickUpPicture).visibility = if (clicked) View.GONE else View.VISIBLE
        viewHolder.itemView.findViewById<View>(R.id.performanceHitratePicture).visibility = if (clicked) View.GONE else View.VISIBLE
    }

    /**
     * Uses the opposite visibility to the picture helper: with clicked false the numbers are GONE
     * and the pictures are VISIBLE.
     */
    private fun setupLabelsVisibility(viewHolder: GroupieViewHolder, clicked: Boolean) {
        viewHolder.itemView.findViewById<View>(R.id.performanceDeliveriesNumber).visibility = if (clicked) View.VISIBLE else View.GONE
        viewHolder.itemView.findViewById<View>(R.id.performancePickUpNumber).visibility = if (clicked) View.VISIBLE else View.GONE
        viewHolder.itemView.findViewById<View>(R.id.performanceHitateNumber).visibility = if (clicked) View.VISIBLE else View.GONE
    }

    /**
     * The layout must contain the header and all six metric view ids used by bind, or findViewById
     * returns null.
     */
    override fun getLayout() = R.layout.view_courier_performance_item
}
