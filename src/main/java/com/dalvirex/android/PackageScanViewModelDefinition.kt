/*
 * Koin builds a PackageScanViewModel, and each of the three get() calls picks its binding from
 * that constructor parameter's declared type.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.packagescan.PackageScanViewModel
import org.koin.core.definition.Definition

internal val packageScanViewModelDefinition: Definition<PackageScanViewModel> = {
    PackageScanViewModel(
        getExtraTourPackagesWithExternalId = get(),
        stopTourExternalPackageListLocalRepo = get(),
        dataStore = get()
    )
}
