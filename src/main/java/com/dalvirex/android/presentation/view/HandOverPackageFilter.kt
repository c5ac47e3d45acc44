/*
 * Accepts a package state when its done record reports a hand-over action; a null state or done
 * record throws.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.presentation.view.JobView.PackageStateInfo

internal object HandOverPackageFilter: (PackageStateInfo?) -> Boolean {
    override fun invoke(packageState: PackageStateInfo?): Boolean {
        return packageState!!.packageDone!!.isActionHandOver()
    }
}
