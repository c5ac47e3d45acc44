/*
 * Spaces the items of a grid RecyclerView by splitting the gap between neighbouring columns across
 * their left and right offsets. With includeEdge, the outer edges, the first row's top and every
 * item's bottom also get the full spacing. Without it, only rows after the first get top spacing.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    @DimenRes private val spacingResId: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        val context: Context? = view.context
        val resources: Resources? = context?.resources
        // If there is no context, the spacing falls back to zero.
        val spacing: Int = if (context != null && resources != null) {
            resources.getDimensionPixelSize(spacingResId)
        } else {
            0
        }

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right offsets of
            // 30/10, 20/20 and 10/30, so each inner gap totals 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Example with spanCount 3 and spacing 30: the columns get left/right offsets of 0/20,
            // 10/10 and 20/0, so the outer edges stay flush and the inner gaps total 30.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
