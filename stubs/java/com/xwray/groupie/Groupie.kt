// Stand-in for Groupie: a RecyclerView adapter of groups; items flatten into adapter positions.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Told when a group's items are inserted or removed; positions are relative to the group. */
interface GroupDataObserver {
    fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int)
    fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int)
}

/** Zero or more items shown at consecutive adapter positions. */
interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
    /** The item's position in this group, or -1. */
    fun getPosition(item: Item<*>): Int
    /**
     * Items take this empty default, so they never keep the group or adapter they were added to.
     * Groupie's Item, by contrast, stores its parent observer.
     */
    fun registerGroupDataObserver(observer: GroupDataObserver) {}
}

/** Offset of [group] among [groups], or -1 when it is not one of them. */
internal fun offsetOf(groups: List<Group>, group: Group): Int {
    var offset = 0
    for (g in groups) {
        if (g === group) return offset
        offset += g.getItemCount()
    }
    return -1
}

internal fun itemAt(groups: List<Group>, position: Int): Item<*> {
    var p = position
    for (g in groups) {
        if (p < g.getItemCount()) return g.getItem(p)
        p -= g.getItemCount()
    }
    throw IndexOutOfBoundsException("No item at $position")
}

internal fun positionIn(groups: List<Group>, item: Item<*>): Int {
    var offset = 0
    for (g in groups) {
        val p = g.getPosition(item)
        if (p >= 0) return offset + p
        offset += g.getItemCount()
    }
    return -1
}

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    var item: Item<*>? = null
        internal set
}

/** One row: its layout makes the view holder, bind fills it. */
abstract class Item<VH : GroupieViewHolder> : Group {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: VH, position: Int)
    abstract fun createViewHolder(itemView: View): VH

    override fun getItemCount() = 1
    override fun getItem(position: Int): Item<*> =
        if (position == 0) this else throw IndexOutOfBoundsException("No item at $position")
    override fun getPosition(item: Item<*>) = if (item === this) 0 else -1
}

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}

/** A header item that is told the group it heads, to expand or collapse it. */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}

/** Shows its header and, when expanded, its children. */
class ExpandableGroup(private val header: Group) : Group, GroupDataObserver {
    private val children = mutableListOf<Group>()
    private var observer: GroupDataObserver? = null

    init {
        // Headers that are not an ExpandableItem are kept without being told of their group. This
        // differs from Groupie, whose ExpandableGroup casts its header to ExpandableItem and so
        // throws for any other Group.
        if (header is ExpandableItem) header.setExpandableGroup(this)
    }

    var isExpanded = false
        set(value) {
            if (field == value) return
            val count = childCount()
            field = value
            if (value) observer?.onItemRangeInserted(this, 1, count)
            else observer?.onItemRangeRemoved(this, 1, count)
        }

    fun onToggleExpanded() {
        isExpanded = !isExpanded
    }

    fun add(group: Group) {
        children += group
        group.registerGroupDataObserver(this)
        if (isExpanded) observer?.onItemRangeInserted(this, getItemCount() - group.getItemCount(), group.getItemCount())
    }

    private fun childCount() = children.sumOf { it.getItemCount() }
    private fun shown() = if (isExpanded) listOf(header) + children else listOf(header)

    override fun getItemCount() = 1 + if (isExpanded) childCount() else 0
    override fun getItem(position: Int) = itemAt(shown(), position)
    override fun getPosition(item: Item<*>) = positionIn(shown(), item)
    /**
     * Only one observer is kept, and a later registration replaces the earlier one. Groupie's
     * nested groups instead notify every registered observer.
     */
    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        this.observer = observer
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOf(shown(), group)
        if (offset >= 0) observer?.onItemRangeInserted(this, offset + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOf(shown(), group)
        if (offset >= 0) observer?.onItemRangeRemoved(this, offset + positionStart, itemCount)
    }
}

/** The view type of a row is its item's layout id. */
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {
    private val groups = mutableListOf<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun add(group: Group) {
        val start = itemCount
        groups += group
        group.registerGroupDataObserver(this)
        notifyItemRangeInserted(start, group.getItemCount())
    }

    fun addAll(groups: Collection<Group>) {
        val start = itemCount
        groups.forEach {
            this.groups += it
            it.registerGroupDataObserver(this)
        }
        notifyItemRangeInserted(start, itemCount - start)
    }

    fun clear() {
        val count = itemCount
        groups.clear()
        notifyItemRangeRemoved(0, count)
    }

    fun getItem(position: Int) = itemAt(groups, position)
    fun getAdapterPosition(item: Item<*>) = positionIn(groups, item)

    override fun getItemCount() = groups.sumOf { it.getItemCount() }
    override fun getItemViewType(position: Int) = getItem(position).getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).map(::getItem).first { it.getLayout() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(view) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position) as Item<VH>
        holder.item = item
        val listener = onItemClickListener
        if (listener != null) holder.itemView.setOnClickListener { listener.onItemClick(item, it) }
        item.bind(holder, position)
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOf(groups, group)
        if (offset >= 0) notifyItemRangeInserted(offset + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        val offset = offsetOf(groups, group)
        if (offset >= 0) notifyItemRangeRemoved(offset + positionStart, itemCount)
    }
}
