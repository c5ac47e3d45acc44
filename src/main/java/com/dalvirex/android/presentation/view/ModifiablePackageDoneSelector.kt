/*
 * Returns the done record held by a package state for modification, possibly null; a null state
 * throws NullPointerException.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.model.PackageDone
import com.dalvirex.android.presentation.view.JobView.PackageStateInfo

object ModifiablePackageDoneSelector : (PackageStateInfo?) -> PackageDone? {
    override fun invoke(packageState: PackageStateInfo?): PackageDone? {
        return packageState!!.packageDone
    }
}
