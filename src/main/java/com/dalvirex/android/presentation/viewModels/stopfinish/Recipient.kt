/*
 * Selectable delivery recipient: value names its kind, safePlace the spot, manualValue a typed
 * name, and toString shows label.
 */
package com.dalvirex.android.presentation.viewModels.stopfinish

class Recipient(
        var label: String,
        var value: String,
        var safePlace: String? = null
) {
    var manualValue = ""

    override fun toString(): String {
        return label
    }
}
