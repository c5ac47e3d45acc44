/*
 * Builds an AgreementsMapper for Koin through its no-argument constructor, ignoring both the scope
 * and the definition parameters.
 */
package com.dalvirex.android

import com.dalvirex.android.network.mapper.AgreementsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AgreementsMapperFactory : Function2<Scope, DefinitionParameters, AgreementsMapper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): AgreementsMapper =
        AgreementsMapper()

}
