/*
 * Defers creating the stop details view model until it is called. Each call asks Koin for a
 * StopDetailsViewModel bound to the stored lifecycle owner, passing the optional qualifier and
 * parameters through unchanged.
 */
package com.dalvirex.android.presentation.ui.stopdetails

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.dalvirex.android.presentation.viewModels.stopdetails.StopDetailsViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class StopDetailsViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(
            StopDetailsViewModel::class,
            qualifier,
            parameters,
        )
    }
}
