/*
 * Tests whether a package state's checked state equals the value given at construction; a null
 * state throws NullPointerException.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.presentation.view.JobView.PackageStateInfo

internal class CheckedStateMatcher(private val checkedState: Int) : (PackageStateInfo?) -> Boolean {
    override fun invoke(packageState: PackageStateInfo?): Boolean {
        return packageState!!.checkedState == checkedState
    }
}
