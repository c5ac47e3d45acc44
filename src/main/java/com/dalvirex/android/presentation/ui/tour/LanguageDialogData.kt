/*
 * Holds the labels, preselected index and language set for the language picker. TourActivity
 * passes charSequence and selectionIndex to a single-choice dialog and sends the chosen index back
 * to the view model.
 */
package com.dalvirex.android.presentation.ui.tour

import com.dalvirex.android.domain.language.UserLanguages

data class LanguageDialogData(val charSequence: Array<CharSequence>, val selectionIndex: Int, val userLanguages: UserLanguages) {

    // The array is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LanguageDialogData

        if (!charSequence.contentEquals(other.charSequence)) return false
        if (selectionIndex != other.selectionIndex) return false
        if (userLanguages != other.userLanguages) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is built from the same three fields that equals compares, so two arrays with
        // equal content give equal hashes.
        var result = charSequence.contentHashCode()
        result = 31 * result + selectionIndex
        result = 31 * result + userLanguages.hashCode()
        return result
    }
}
