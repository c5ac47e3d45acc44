/*
 * Koin definition function that returns the WebService from its own getInstance accessor, passing
 * the Android application.
 */
package com.dalvirex.android

import com.dalvirex.android.remoting.WebService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition for type WebService
 */
object WebServiceDefinition : Function2<Scope, DefinitionParameters, WebService> {
    /**
     * The !! makes a null from getInstance throw NullPointerException here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        WebService.getInstance(scope.androidApplication())!!
}
