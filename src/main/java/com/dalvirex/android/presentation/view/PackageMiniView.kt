/*
 * Shows a package's height, width, length and weight as four text fields in a horizontal row. The
 * layout is inflated into the view once at construction and its fields are looked up there;
 * setPackage then fills them. All four fields are shown or hidden together depending on
 * hasDimensions, so weight is hidden too when a package has no dimensions.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvirex.android.R
import com.dalvirex.android.model.Package

class PackageMiniView(context: Context) : LinearLayout(context) {
    private var height: TextView? = null
    private var width: TextView? = null
    private var length: TextView? = null
    private var weight: TextView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Passing this as root attaches the inflated layout directly to this view.
        LayoutInflater.from(context).inflate(R.layout.view_package_mini, this)
        orientation = HORIZONTAL
        height = findViewById(R.id.package_height)
        length = findViewById(R.id.package_length)
        weight = findViewById(R.id.package_weight)
        width = findViewById(R.id.package_width)
    }

    fun setPackage(pkg: Package) {
        // One flag drives every field's visibility, so a package with weight but no dimensions
        // shows nothing.
        val hasDimensions = pkg.hasDimensions()
        height!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
        width!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
        length!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE
        weight!!.visibility = if (hasDimensions) View.VISIBLE else View.GONE

        if (hasDimensions) {
            // Dimensions are truncated to whole numbers, e.g. 12.7 becomes 12; weight is passed to
            // its format string unchanged.
            height!!.text = resources.getString(R.string.common_dimension, pkg.height.toInt())
            width!!.text = resources.getString(R.string.common_dimension, pkg.width.toInt())
            length!!.text = resources.getString(R.string.common_dimension, pkg.length.toInt())
            weight!!.text = resources.getString(R.string.common_weight, pkg.weight)
        }
    }

}
