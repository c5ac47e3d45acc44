/*
 * Wraps a Package as a PackageScanActivity.ScannedPackage by passing it unchanged to that class's
 * constructor.
 */
package com.dalvirex.android.presentation.ui.stopdetails

import com.dalvirex.android.model.Package
import com.dalvirex.android.presentation.ui.PackageScanActivity

private object ScannedPackageMapper : Function1<Package, PackageScanActivity.ScannedPackage> {

    override fun invoke(p: Package): PackageScanActivity.ScannedPackage {
        return PackageScanActivity.ScannedPackage(p)
    }

}
