/*
 * Koin definition that assembles the remote courier data source. It resolves the API client, eight
 * response mappers, the language interactor and the user data store from the container. It then
 * hands them to NetworkModule in a fixed positional order.
 */
package com.dalvirex.android

import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.network.CourierApi
import com.dalvirex.android.network.mapper.AgreementsMapper
import com.dalvirex.android.network.mapper.CourierPerformanceMapper
import com.dalvirex.android.network.mapper.ExternalTourMapper
import com.dalvirex.android.network.mapper.HomeAddressMapper
import com.dalvirex.android.network.mapper.OffersCounterMapper
import com.dalvirex.android.network.mapper.SaasSupportMapper
import com.dalvirex.android.network.mapper.TourMapper
import com.dalvirex.android.network.mapper.UserResponseMapper
import com.dalvirex.android.store.UserDataStore

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CourierDataSourceDefinition : (Scope, DefinitionParameters) -> RemoteCourierDataSource {
    /**
     * The arguments are positional, so their order must match the parameter list of
     * provideRemoteCourierDataSource. Koin throws at resolution if any of these types has no
     * binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        NetworkModule.provideRemoteCourierDataSource(
            scope.get<CourierApi>(qualifier = named("api")),
            scope.get<TourMapper>(),
            scope.get<OffersCounterMapper>(),
            scope.get<SaasSupportMapper>(),
            scope.get<ExternalTourMapper>(),
            scope.get<UserResponseMapper>(),
            scope.get<CourierPerformanceMapper>(),
            scope.get<HomeAddressMapper>(),
            scope.get<LanguageInteractor>(),
            scope.get<AgreementsMapper>(),
            scope.get<UserDataStore>()
        )
}
