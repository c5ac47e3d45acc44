/*
 * Counts a package as not to handle when it is null or its hasStateSet flag is false.
 */
package com.dalvirex.android.presentation.view

import com.dalvirex.android.model.Package

object NotToHandlePackagePredicate: (Package?) -> Boolean {
    override fun invoke(pkg: Package?): Boolean {
        return pkg == null || !pkg.hasStateSet
    }
}
