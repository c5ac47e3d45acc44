/*
 * Two-state switch that shows either its on or its off child view, with switchOn recording which.
 * switchOn starts as true, but the children's visibility is set only by setOn.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvirex.android.R
import com.dalvirex.android.model.Job

class TrmzSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    var switchOn = true
    private var clickListener: OnSwitchClickListener? = null
    private var job: Job? = null

    interface OnSwitchClickListener {
        fun onAddPackageScanClicked(job: Job?, packageView: TrmzSwitchView)
    }

    init {
        init()
    }

    private fun init() {
        // Inflated without attaching, then added as a single child of this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_trmz_switch, this, false)
        addView(view)
        // Sets both label backgrounds to the transparent color resource.
        findViewById<TextView>(R.id.switch_on_text).background = resources.getDrawable(R.color.transparent)
        findViewById<TextView>(R.id.switch_off_text).background = resources.getDrawable(R.color.transparent)
    }

    fun setOn(on: Boolean) {
        switchOn = on
        findViewById<View>(R.id.switch_on).visibility = if (on) VISIBLE else GONE
        // After each call exactly one of the two is visible.
        findViewById<View>(R.id.switch_off).visibility = if (on) GONE else VISIBLE
    }

}
