package com.dalvirex.android.presentation.utils

/**
 * A true return means the implementer consumed the back press itself.
 */
interface OnBackPressedInterface {
    /**
     * Tells us if the fragment is handling the back pressed event itself
     * @return true if it handles it and false if not
     */
    fun onBackPressed(): Boolean
}
