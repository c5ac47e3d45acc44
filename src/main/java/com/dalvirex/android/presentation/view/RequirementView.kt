/*
 * Shows one numbered requirement row that can also act as a check box. Every constructor calls
 * init, which inflates the layout and caches the three TextViews; setRequirement and setChecked
 * rely on them. A click toggles the check through setChecked. For checkable rows, setChecked
 * redraws the box and reports the requirement text, position and new state to the listener.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvirex.android.R
import java.util.Locale
import kotlin.math.roundToInt

class RequirementView : LinearLayout, View.OnClickListener, CheckableView {

    interface OnRequirementCheckedChangeListener {
        fun onRequirementChecked(
            requirement: String?,
            position: Int,
            isChecked: Boolean
        )
    }

    private var isChecked = false
    private var checkListener: OnRequirementCheckedChangeListener? = null
    private var isCheckable = false
    private var requirement: String? = null
    private var position = 0
    private lateinit var requirementCheck: TextView
    private lateinit var requirementName: TextView
    private lateinit var requirementPosition: TextView

    /**
     * Constructors without a flag, including the one used from XML, build a checkable row.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, true)
    }

    constructor(context: Context) : super(context) {
        init(context, true)
    }

    constructor(context: Context, isCheckable: Boolean) : super(context) {
        init(context, isCheckable)
    }

    private fun init(context: Context, isCheckable: Boolean) {
        this.isCheckable = isCheckable
        LayoutInflater.from(context)
            .inflate(R.layout.view_requirement, this)
        // Half the vertical box margin goes on the top and on the bottom. The division is on
        // integers, so a 15 px margin gives 7 px on each side.
        val boxPadding = (resources
            .getDimensionPixelSize(R.dimen.box_vertical_margin) / 2).toFloat().roundToInt()
        setPadding(0, boxPadding, 0, boxPadding)
        requirementCheck = findViewById(R.id.requirement_check)
        requirementCheck.visibility = if (isCheckable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Keeps the check TextView out of saved instance state, so its look comes only from
        // setChecked.
        requirementCheck.isSaveEnabled = false
        requirementName = findViewById(R.id.requirement_name)
        requirementPosition = findViewById(R.id.requirement_position)
        setOnClickListener(this)
        isFocusable = false
    }

    fun setOnRequirementCheckedChangeListener(listener: OnRequirementCheckedChangeListener?) {
        this.checkListener = listener
    }

    fun setRequirement(requirement: String?, position: Int) {
        this.requirement = requirement
        this.position = position
        requirementName.text = requirement
        // Shown 1-based: position 0 displays as "1".
        requirementPosition.text = String.format(Locale.getDefault(), "%d", position + 1)
    }

    override fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        requirementCheck.setBackgroundResource(
            if (isChecked) R.drawable.checkbox_small_checked else R.drawable.checkbox_small_unchecked
        )
        // Fires on programmatic calls as well as clicks, so a listener that calls setChecked again
        // is re-entered.
        if (this.isCheckable && checkListener != null) {
            checkListener!!.onRequirementChecked(requirement, position, isChecked)
        }
    }

    override fun onClick(v: View) {
        // Disabled rows ignore clicks, and rows that are not checkable never change state.
        if (!isEnabled) return
        if (isCheckable) {
            setChecked(!isChecked)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Passes the state on so the check box looks disabled along with the row.
        requirementCheck.isEnabled = enabled
        super.setEnabled(enabled)
    }
}
