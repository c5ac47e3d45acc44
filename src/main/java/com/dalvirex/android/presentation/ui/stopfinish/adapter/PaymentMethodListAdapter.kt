/*
 * Displays payment methods as a single-choice list, reusing the delay reason row layout. The
 * method label goes into the reason text view, coloured green for the selected row, and the select
 * image is enabled only there. A tap on a different row moves selectedPosition, reports the method
 * and its position through selectPaymentMethodClickListener, then refreshes the previously and
 * newly selected rows. The default selectedPosition of -1 means nothing is chosen.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ItemSelectDelayReasonBinding
import com.dalvirex.android.model.PaymentMethod

class PaymentMethodListAdapter(
    private var items: List<PaymentMethod?>,
    var selectedPosition: Int = -1
) : RecyclerView.Adapter<PaymentMethodListAdapter.PaymentMethodVH>() {

    /**
     * Called with the non-null method at the tapped row and its adapter position, after
     * selectedPosition has already been updated.
     */
    var selectPaymentMethodClickListener: ((PaymentMethod, Int) -> Unit)? = null

    inner class PaymentMethodVH(private val binding: ItemSelectDelayReasonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = items[position]
            binding.tvDelayReasonName.text = item!!.getPayment(binding.root.context)
            // Text colour is set in both branches so that a recycled row does not keep green left
            // over from an earlier selection.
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
                if (position != selectedPosition) {
                    val lastPosition = selectedPosition
                    selectedPosition = bindingAdapterPosition
                    selectPaymentMethodClickListener?.invoke(
                        items[position]!!,
                        bindingAdapterPosition
                    )
                    notifyItemChanged(lastPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentMethodVH(
            ItemSelectDelayReasonBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PaymentMethodVH, position: Int) =
        holder.bind(position)
}
