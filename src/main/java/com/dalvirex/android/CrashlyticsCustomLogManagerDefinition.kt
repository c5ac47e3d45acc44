/*
 * Koin builds a CrashlyticsCustomLogManager here, resolving its data store and log initializer by
 * type from the current scope.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.tools.CrashlyticsCustomLogManager
import org.koin.core.definition.Definition

internal val crashlyticsCustomLogManagerDefinition: Definition<CrashlyticsCustomLogManager> = {
    CrashlyticsCustomLogManager(
        dataStore = get(),
        logInitializer = get()
    )
}
