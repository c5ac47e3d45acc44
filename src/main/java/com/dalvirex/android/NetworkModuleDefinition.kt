/*
 * Registers the networking graph in a Koin module as singletons. A Moshi instance feeds the JSON
 * converter factory, which also yields the ApiError body converter behind the error mapper, and
 * that mapper drives the RxJava2 call adapter. The OkHttp client with its host-selection and
 * logging interceptors, together with both factories, goes into one Retrofit instance, from which
 * CourierApi and AuthorizationApi are created. RemoteCourierDataSource then wraps CourierApi with
 * its mappers, the language interactor and the user store. Definitions resolve dependencies by
 * type when requested, so registration order need not follow construction order.
 */
package com.dalvirex.android

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.infrastructure.ApiError
import com.dalvirex.android.infrastructure.ApiErrorConverter
import com.dalvirex.android.infrastructure.RemoteCourierDataSource
import com.dalvirex.android.infrastructure.RetrofitApiErrorMapper
import com.dalvirex.android.infrastructure.RxJava2ErrorHandlingCallAdapterFactory
import com.dalvirex.android.network.AuthorizationApi
import com.dalvirex.android.network.CourierApi
import com.dalvirex.android.network.HostSelectionInterceptor
import com.dalvirex.android.network.mapper.AgreementsMapper
import com.dalvirex.android.network.mapper.CourierPerformanceMapper
import com.dalvirex.android.network.mapper.ExternalTourMapper
import com.dalvirex.android.network.mapper.HomeAddressMapper
import com.dalvirex.android.network.mapper.OffersCounterMapper
import com.dalvirex.android.network.mapper.SaasSupportMapper
import com.dalvirex.android.network.mapper.TourMapper
import com.dalvirex.android.network.mapper.UserResponseMapper
import com.dalvirex.android.remoting.v2.NetworkConfig
import com.dalvirex.android.remoting.v2.Tls12SocketFactory.Companion.enableTls12
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.Mapper
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal object NetworkModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // With override = false, a second definition with the same type and qualifier is rejected
        // rather than replacing this one. WebServiceDefinition receives the scope and the
        // definition parameters.
        module.single(override = false) { WebServiceDefinition(this, it) }
        module.single(override = false) { provideLoggingInterceptor() }
        module.single(override = false) { provideHostSelectionInterceptor(get()) }
        module.single(override = false) { moshi() }
        module.single(override = false) { converterFactory(get()) }
        module.single(override = false) { callAdapterFactory(get()) }
        module.single(override = false) { apiErrorConverter(get()) }
        module.single(override = false) { networkErrorMapper(get()) }
        module.single(named("apiAuth"), false) { provideOkHttp(get(), get()) }
        module.single(named("apiRetrofit"), false) { provideRetrofit(get(named("apiAuth")), get(), get()) }
        // CourierApi is registered only under the "api" qualifier, so an unqualified request for
        // it finds no definition. AuthorizationApi below is unqualified but is built from the same
        // Retrofit instance and client.
        module.single(named("api"), false) { provideCourierApi(get(named("apiRetrofit"))) }
        module.single(override = false) { provideAuthorizationApi(get(named("apiRetrofit"))) }
        // Each get infers its type from the matching parameter of provideRemoteCourierDataSource,
        // so only CourierApi needs a qualifier. The other ten arguments need unqualified
        // definitions in the loaded modules.
        module.single(override = false) { provideRemoteCourierDataSource(get(named("api")), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }

    internal fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // At NONE the interceptor passes traffic through without logging anything. Raising the
            // level here enables logging for every call made through this client.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    internal fun provideHostSelectionInterceptor(
        store: UserDataStore
    ) = HostSelectionInterceptor(store)

    internal fun moshi(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }

    internal fun converterFactory(moshi: Moshi): Converter.Factory = MoshiConverterFactory.create(moshi)

    internal fun callAdapterFactory(mapper: Mapper<Throwable, Throwable>): CallAdapter.Factory =
        RxJava2ErrorHandlingCallAdapterFactory(mapper)

    /**
     * The factory is asked for a converter with no annotations and no Retrofit instance. Its
     * result is a nullable wildcard converter, so the unchecked cast pins it to ApiError, and the
     * cast throws if the factory returns null.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun apiErrorConverter(factory: Converter.Factory) =
        ApiErrorConverter(factory
            .responseBodyConverter(ApiError::class.java, arrayOf(), null) as Converter<ResponseBody, ApiError>)

    internal fun networkErrorMapper(converter: ApiErrorConverter): Mapper<Throwable, Throwable> =
        RetrofitApiErrorMapper(converter)

    internal fun provideOkHttp(
        loggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor
    ): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
            .enableTls12()
            .addInterceptor(hostSelectionInterceptor)
            .addInterceptor(loggingInterceptor)
        return httpClientBuilder.build()
    }

    internal fun provideRetrofit(
        client: OkHttpClient,
        callAdapterFactory: CallAdapter.Factory,
        converterFactory: Converter.Factory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(NetworkConfig.getDefaultServerHostForRetrofit())
            .client(client)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(converterFactory)
            .build()
    }

    internal fun provideCourierApi(retrofit: Retrofit): CourierApi =
        retrofit.create(CourierApi::class.java)

    internal fun provideAuthorizationApi(retrofit: Retrofit): AuthorizationApi =
        retrofit.create(AuthorizationApi::class.java)

    internal fun provideRemoteCourierDataSource(
        api: CourierApi,
        tourMapper: TourMapper,
        offersCounterMapper: OffersCounterMapper,
        saasSupportMapper: SaasSupportMapper,
        externalTourMapper: ExternalTourMapper,
        userResponseMapper: UserResponseMapper,
        courierPerformanceMapper: CourierPerformanceMapper,
        homeAddressMapper: HomeAddressMapper,
        languageInteractor: LanguageInteractor,
        agreementsMapper: AgreementsMapper,
        userDataStore: UserDataStore
    ) = RemoteCourierDataSource(api, tourMapper, offersCounterMapper, saasSupportMapper, externalTourMapper,
        userResponseMapper, courierPerformanceMapper, homeAddressMapper, languageInteractor, agreementsMapper, userDataStore,
    )
}
