/*
 * Draws a divider drawable under each visible RecyclerView child except the last, spanning the
 * width inside the list's padding. Every item reserves the divider's intrinsic height as a bottom
 * offset, so the divider fills that gap.
 */
package com.dalvirex.android.presentation.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerDecorator(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount

        // The range 0..childCount - 2 skips the last child. With 5 children, dividers go under
        // indices 0 to 3; with 0 or 1 child, the range is empty.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Starting below the child's bottom margin keeps the divider out of the margin area.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        drawVertical(c, parent)
    }

    @Deprecated("Deprecated in Java")
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
    }
}
