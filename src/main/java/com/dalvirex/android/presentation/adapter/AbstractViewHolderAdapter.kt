/*
 * Rows come from a private list that addAll, set and clear change before calling
 * notifyDataSetChanged; getView reuses recycled rows with their holders, so setItemData must set
 * every field a row shows.
 */
package com.dalvirex.android.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.LayoutRes

/**
 * A list adapter whose rows are inflated from one layout; each row keeps the holder that
 * createViewHolder made for it, and setItemData fills it.
 */
abstract class AbstractViewHolderAdapter<T, VH>(
    protected val context: Context,
    @LayoutRes private val layout: Int
) : BaseAdapter() {

    private val items = mutableListOf<T>()

    abstract fun createViewHolder(parent: View): VH

    abstract fun setItemData(holder: VH?, data: T?, position: Int)

    fun addAll(list: Collection<T>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun set(list: Collection<T>) {
        items.clear()
        addAll(list)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * Ids are positions, so an item's id changes when items before it change.
     */
    override fun getItemId(position: Int) = position.toLong()

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A holder is created only for a newly inflated row; a recycled convertView keeps the
        // holder stored in its tag.
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false).also {
            it.tag = createViewHolder(it)
        }
        setItemData(view.tag as VH, getItem(position), position)
        return view
    }
}
