/*
 * Shows a list of delay reasons with single selection: each row shows the reason text in green
 * when its position equals selectedPosition and in the indicator colour otherwise. A tap on an
 * unselected row stores the new position, passes the reason's type and position to
 * delayReasonClickListener, then rebinds the old and new rows so only one row shows as selected.
 * selectedPosition is public, so a caller can preset or read the choice, and the default of -1
 * marks no row.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ItemSelectDelayReasonBinding
import com.dalvirex.android.model.DelayReason

class DelayReasonListAdapter(
    private var items: List<DelayReason?>,
    var selectedPosition: Int = -1
) : RecyclerView.Adapter<DelayReasonListAdapter.DelayReasonVH>() {

    /**
     * Receives the tapped item's type string and its adapter position; the type is
     * force-unwrapped, so an item with a null type throws here.
     */
    var delayReasonClickListener: ((String, Int) -> Unit)? = null
    inner class DelayReasonVH(private val binding: ItemSelectDelayReasonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = items[position]
            binding.tvDelayReasonName.text = item!!.getReason(binding.root.context)
            if (position == selectedPosition) {
                binding.tvDelayReasonName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.green
                    )
                )
            } else {
                binding.tvDelayReasonName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.tab_layout_page_indicator
                    )
                )

            }

            binding.ibDelayReasonSelectImage.isEnabled = position == selectedPosition

            binding.root.setOnClickListener {
                // Taps on the row that is already selected do nothing, so the listener fires once
                // per change of choice.
                if (position != selectedPosition) {
                    val lastPosition = selectedPosition
                    selectedPosition = bindingAdapterPosition
                    delayReasonClickListener?.invoke(
                        items[position]!!.type!!,
                        bindingAdapterPosition
                    )

                    notifyItemChanged(lastPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DelayReasonVH(
            ItemSelectDelayReasonBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DelayReasonVH, position: Int) = holder.bind(position)
}
