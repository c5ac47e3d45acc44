/*
 * Matches a package state whose done record has the same identifier as the given package; a null
 * state, record or package throws.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.model.Package
import com.dalvirex.android.presentation.view.JobView.PackageStateInfo

internal class PackageDoneMatcher(private val pkg: Package?) : (PackageStateInfo?) -> Boolean {
    override fun invoke(packageState: PackageStateInfo?): Boolean {
        return packageState!!.packageDone!!.identifier == pkg!!.identifier
    }
}
