/*
 * Supplies Koin with a StopTourExternalPackageListLocalRepository by constructing
 * StopTourExternalPackageListLocalRepositoryImpl with no arguments.
 */
package com.dalvirex.android

import com.dalvirex.android.store.StopTourExternalPackageListLocalRepository
import com.dalvirex.android.store.StopTourExternalPackageListLocalRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The declared result is the interface, so the concrete Impl class is named only in this file; the
 * scope and parameters are not read.
 */
internal object StopTourExternalPackageListLocalRepositoryFactory : Function2<Scope, DefinitionParameters, StopTourExternalPackageListLocalRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): StopTourExternalPackageListLocalRepository =
        StopTourExternalPackageListLocalRepositoryImpl()

}
