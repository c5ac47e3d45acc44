/*
 * Lets a view be switched between checked and unchecked.
 */
package com.dalvirex.android.presentation.view

interface CheckableView {

    fun setChecked(isChecked: Boolean)
}
