/*
 * Koin builds a SupportViewModel, handing it the data store it resolves by type from the
 * container.
 */
package com.dalvirex.android

import com.dalvirex.android.presentation.viewModels.support.SupportViewModel
import org.koin.core.definition.Definition

internal val supportViewModelDefinition: Definition<SupportViewModel> = {
    SupportViewModel(
        dataStore = get()
    )
}
