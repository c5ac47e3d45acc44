/*
 * Shows a list of image URIs as cropped thumbnails in a RecyclerView, each with a delete icon that
 * reports its URI through OnDeleteClickListener. DiffCallback lets ListAdapter work out list
 * changes by comparing URIs. Each holder loads its image with Glide when it is bound.
 */
package com.dalvirex.android.presentation.ui.support

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dalvirex.android.R
import com.dalvirex.android.extension.inflate

class ThumbnailAdapter(
    protected val onDeleteClickListener: OnDeleteClickListener
) : ListAdapter<Uri, ThumbnailAdapter.ThumbnailViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val inflatedView = parent.inflate(R.layout.item_thumbnail)
        return ThumbnailViewHolder(inflatedView, onDeleteClickListener)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ThumbnailViewHolder(private val view: View, private val onDeleteClickListener: OnDeleteClickListener)
        : RecyclerView.ViewHolder(view) {

        fun bind(imageUri: Uri) {
            // Glide first shows a preview at 20% of the target size, then center-crops the full
            // image into the thumbnail view.
            Glide.with(view.context)
                .load(imageUri)
                .thumbnail(0.2f)
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.thumbnailIcon))
            // The listener is set again on every bind, so a recycled holder reports the URI it now
            // shows.
            view.findViewById<ImageView>(R.id.thumbnailDeleteIcon)
                .setOnClickListener { onDeleteClickListener.onDeleteClicked(imageUri) }
        }
    }

    interface OnDeleteClickListener {
        fun onDeleteClicked(thumbnailUri: Uri)
    }

    private class DiffCallback : DiffUtil.ItemCallback<Uri>() {

        /**
         * A URI serves as both identity and content, so both checks use equality, and duplicate
         * URIs count as the same item.
         */
        override fun areItemsTheSame(oldItem: Uri, newItem: Uri): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Uri, newItem: Uri): Boolean {
            return oldItem == newItem
        }
    }
}
