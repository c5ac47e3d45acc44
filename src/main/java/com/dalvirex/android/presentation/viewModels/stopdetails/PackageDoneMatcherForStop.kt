/*
 * Matches a done package to the given package by equal identifier, so two null identifiers also
 * match; a null input throws.
 */
package com.dalvirex.android.presentation.viewModels.stopdetails

import com.dalvirex.android.model.Package
import com.dalvirex.android.model.PackageDone

internal class PackageDoneMatcherForStop(private val pkg: Package) : (PackageDone?) -> Boolean {
    override operator fun invoke(done: PackageDone?): Boolean {
        return done!!.identifier == pkg.identifier
    }
}
