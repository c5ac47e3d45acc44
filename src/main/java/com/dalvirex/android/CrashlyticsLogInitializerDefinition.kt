/*
 * Binds the CrashlyticsLogInitializer interface to CrashlyticsLogInitializerImpl, built with no
 * arguments, so anything resolving it sees only the interface.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.tools.CrashlyticsLogInitializer
import com.dalvirex.android.domain.tools.CrashlyticsLogInitializerImpl
import org.koin.core.definition.Definition

internal val crashlyticsLogInitializerDefinition: Definition<CrashlyticsLogInitializer> = {
    CrashlyticsLogInitializerImpl()
}
