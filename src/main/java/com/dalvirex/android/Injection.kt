/*
 * Turns the AppModuleDefinition and NetworkModule declarations into public Koin modules.
 */
package com.dalvirex.android

import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module(moduleDeclaration = AppModuleDefinition)
val networkModule: Module = module(moduleDeclaration = NetworkModule)
