/*
 * Shows a list of photo paths loaded through Glide, with an optional delete button for each photo.
 * updatePhotos replaces the whole list and redraws every row. Each holder loads its path and, when
 * an onRemove callback was given, wires the delete button to report that path back.
 */
package com.dalvirex.android.presentation.ui.stopfinish.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalvirex.android.databinding.ViewPhotoListItemBinding

class PhotoAdapter(
    private val glide: RequestManager,
    private val onRemove: ((String) -> Unit)? = null
) : RecyclerView.Adapter<PhotoAdapter.PhotoItem>() {

    private var photos: List<String> = emptyList()

    class PhotoItem(
        private var binding: ViewPhotoListItemBinding,
        private val glide: RequestManager,
        private val onRemove: ((String) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(path: String): Unit? {
            binding.root.run {
                // Cancels any pending load on a recycled view; both caches are skipped so that a
                // file rewritten under the same path is read again.
                glide.clear(binding.photo)
                glide.load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(binding.photo)
            }

            binding.deleteAction.visibility = if (onRemove == null) View.GONE else View.VISIBLE
            // Returns null when onRemove is null, which leaves the button hidden and without a
            // listener.
            return onRemove?.let {
                binding.deleteAction.setOnClickListener {
                    onRemove.invoke(path)
                }
            }

        }

    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoItem(
            ViewPhotoListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), glide, onRemove
        )

    override fun onBindViewHolder(holder: PhotoItem, position: Int) {
        holder.bind(photos[position])
    }

    fun updatePhotos(newPhotos: List<String>) {
        photos = newPhotos
        notifyDataSetChanged()
    }
}
