/*
 * Creates a JobDetailsViewModel from a caller-supplied job plus a web service resolved from the
 * Koin scope.
 */
package com.dalvirex.android

import com.dalvirex.android.model.Job
import com.dalvirex.android.presentation.viewModels.jobdetails.JobDetailsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object JobDetailsViewModelDefinition : (Scope, DefinitionParameters) -> JobDetailsViewModel {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): JobDetailsViewModel {
        // The job is the first value passed by the caller and may be null.
        val (job: Job?) = parameters

        return JobDetailsViewModel(
            webservice = scope.get(),
            data = job
        )
    }
}
