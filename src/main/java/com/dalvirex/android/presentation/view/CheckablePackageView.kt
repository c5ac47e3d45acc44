package com.dalvirex.android.presentation.view

/**
 * States are plain ints, so only the three constants below should be passed to setChecked.
 */
interface CheckablePackageView {
    companion object {
        /**
         * The package was handed over
         */
        const val STATE_HANDED_OVER = 0

        /**
         * The package was not handed over
         */
        const val STATE_NOT_HANDED_OVER = 1

        /**
         * Neither state has been selected yet
         */
        const val STATE_UNSELECTED = 2
    }

    fun setAggregatedChecked(checkedStateList: List<Int>)
    fun updateCheckedState()
    fun setChecked(checkedState: Int)
    fun areBtnsVisible(): Boolean
    fun isStateSelected(): Boolean
}
