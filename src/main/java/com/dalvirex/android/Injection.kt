package com.dalvirex.android

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each declaration runs as soon as module() builds its Module, so registrations are fixed when
 * these values initialise.
 */
val backgroundJobModule: Module = module(moduleDeclaration = BackgroundJobModuleDeclaration)
val locationModule: Module = module(moduleDeclaration = LocationModuleDeclaration)
val appModule: Module = module(moduleDeclaration = AppModuleDeclaration)
val viewModelsModule: Module = module(moduleDeclaration = ViewModelsModuleDeclaration)
val databaseModule: Module = module(moduleDeclaration = DatabaseModuleDeclaration)
val networkModule: Module = module(moduleDeclaration = NetworkModuleDeclaration)
