/*
 * Lists the applicable fail events for a stop with single selection, each row showing the event
 * title, built with the host string, plus photo-proof and signature icons only when the event asks
 * for them. Selection state lives in selectedPosition, which bind compares against to colour the
 * title green and enable the select image. A tap on another row updates selectedPosition, hands
 * the event and its position to failReasonClickListener, and rebinds both the previous and the new
 * row.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ItemSelectFailReasonBinding
import com.dalvirex.android.model.ApplicableEvent

class FailReasonListAdapter(
    private var items: List<ApplicableEvent?>,
    var selectedPosition: Int = -1,
    val host: String?
) : RecyclerView.Adapter<FailReasonListAdapter.FailReasonVH>() {

    var failReasonClickListener: ((ApplicableEvent, Int) -> Unit)? = null
    inner class FailReasonVH(private val binding: ItemSelectFailReasonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = items[position]
            // The select image is enabled only for the chosen row; with the default of -1 no row
            // matches.
            binding.ivFailSelectImage.isEnabled = position == selectedPosition

            binding.tvFailName.text = item!!.getTitle(binding.root.context, host = host)
            // Icon visibility is set in both branches because a recycled holder keeps whatever
            // state the row it showed before left behind.
            if(items[position]!!.isPhotoProof)
                binding.ivFailProtoProof.visibility = View.VISIBLE
            else
                binding.ivFailProtoProof.visibility = View.GONE

            if(items[position]!!.isSignNeeded)
                binding.ivFailSignature.visibility = View.VISIBLE
            else
                binding.ivFailSignature.visibility = View.GONE



            if (position == selectedPosition) {
                binding.tvFailName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.green
                    )
                )
            } else {
                binding.tvFailName.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.tab_layout_page_indicator
                    )
                )
            }
            binding.root.setOnClickListener {
                if (position != selectedPosition) {
                    // The old position is kept so that both rows can be redrawn after the listener
                    // runs.
                    val lastPosition = selectedPosition
                    selectedPosition = bindingAdapterPosition

                    failReasonClickListener?.invoke(items[position]!!, bindingAdapterPosition)
                    notifyItemChanged(lastPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FailReasonVH(
            ItemSelectFailReasonBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FailReasonVH, position: Int) = holder.bind(position)
}
