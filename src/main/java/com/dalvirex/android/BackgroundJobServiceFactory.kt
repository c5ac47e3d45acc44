/*
 * Builds a BackgroundJobService for Koin, resolving its one constructor argument from the scope by
 * type; definition parameters are ignored.
 */
package com.dalvirex.android

import com.dalvirex.android.backgroundjob.BackgroundJobService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BackgroundJobServiceFactory : Function2<Scope, DefinitionParameters, BackgroundJobService> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BackgroundJobService =
        BackgroundJobService(
            scope.get()
        )
}
