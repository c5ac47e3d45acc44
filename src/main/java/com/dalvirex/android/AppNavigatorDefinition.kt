/*
 * Koin factory that creates an AppNavigator bound to the application Context taken from the
 * resolving scope.
 */
package com.dalvirex.android

import com.dalvirex.android.tool.AppNavigator
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppNavigatorDefinition : (Scope, DefinitionParameters) -> AppNavigator {
    /**
     * androidContext() fails if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, holder: DefinitionParameters): AppNavigator =
            AppNavigator(scope.androidContext())
}
