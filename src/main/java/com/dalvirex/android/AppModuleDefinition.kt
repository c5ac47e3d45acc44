/*
 * Registers the application's Koin bindings when invoked with a Module. Nine types are bound with
 * single: one instance is built per Koin container on first request and then reused. Every other
 * registration is a factory, built anew on each request. Registration only stores the lambdas;
 * none of them runs until a consumer resolves its type, so invoke must finish on a module that is
 * then loaded before any get(). Each lambda hands its Koin scope and the call-site parameters to a
 * separate builder, which does the actual constructor wiring. Two small provide functions build
 * their objects straight from their arguments.
 */
package com.dalvirex.android

import android.content.Context
import com.dalvirex.android.backgroundjob.BackgroundJobService
import com.dalvirex.android.domain.activity.SendActivityInteractor
import com.dalvirex.android.domain.activity.SendActivityUseCase
import com.dalvirex.android.domain.badges.OffersCounterUseCase
import com.dalvirex.android.domain.deeplink.GetDeepLinkActionUseCase
import com.dalvirex.android.domain.language.AllSupportedLanguagesUseCase
import com.dalvirex.android.domain.language.GetSelectedLanguageUseCase
import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.domain.language.LanguageMapper
import com.dalvirex.android.domain.language.SaveSelectedLanguageUseCase
import com.dalvirex.android.domain.location.GetLocationUseCase
import com.dalvirex.android.domain.location.SendLocationInteractor
import com.dalvirex.android.domain.location.SendLocationUseCase
import com.dalvirex.android.domain.login.BackgroundLogoutUserUseCase
import com.dalvirex.android.domain.login.ChangeServerHostUseCase
import com.dalvirex.android.domain.login.GetHostBrandUseCase
import com.dalvirex.android.domain.login.HostBrandMapper
import com.dalvirex.android.domain.login.LoadAgreementsUseCase
import com.dalvirex.android.domain.login.LoginStateManager
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.login.SendAgreementsUseCase
import com.dalvirex.android.domain.login.ServerHostMapper
import com.dalvirex.android.domain.login.UpdateUserUseCase
import com.dalvirex.android.domain.packagescan.GetExtraTourPackagesWithExternalIdUseCase
import com.dalvirex.android.domain.photo.CompressBitmapUseCase
import com.dalvirex.android.domain.photo.GetBitmapFromPathUseCase
import com.dalvirex.android.domain.photo.GetBytesFromBitmapUseCase
import com.dalvirex.android.domain.photo.SaveBitmapToFileUseCase
import com.dalvirex.android.domain.support.FormattedUserInfoUseCase
import com.dalvirex.android.domain.support.GetSaasSupportUseCase
import com.dalvirex.android.domain.tools.CrashlyticsCustomLogManager
import com.dalvirex.android.domain.tools.CrashlyticsLogInitializer
import com.dalvirex.android.domain.tour.GetCurrentVehicleUseCase
import com.dalvirex.android.domain.tour.GetTourInteractor
import com.dalvirex.android.domain.tour.GetTourUseCase
import com.dalvirex.android.domain.user.AvatarRemoveUseCase
import com.dalvirex.android.domain.user.AvatarUploadUseCase
import com.dalvirex.android.domain.user.CourierPerformanceUseCase
import com.dalvirex.android.domain.user.HomeAddressUseCase
import com.dalvirex.android.domain.user.SaveAvatarUrlUseCase
import com.dalvirex.android.domain.user.SaveHomeAddressLocallyUseCase
import com.dalvirex.android.domain.user.SaveHomeAddressRemoteUseCase
import com.dalvirex.android.domain.user.UserInfoInteractor
import com.dalvirex.android.initializer.Initializer
import com.dalvirex.android.initializer.StethoInitializer
import com.dalvirex.android.network.mapper.AgreementsMapper
import com.dalvirex.android.network.mapper.ApplicableEventJobMapper
import com.dalvirex.android.network.mapper.ApplicableEventMapper
import com.dalvirex.android.network.mapper.CourierPerformanceMapper
import com.dalvirex.android.network.mapper.DelayReasonMapper
import com.dalvirex.android.network.mapper.ExternalTourMapper
import com.dalvirex.android.network.mapper.HomeAddressMapper
import com.dalvirex.android.network.mapper.JobMapper
import com.dalvirex.android.network.mapper.OffersCounterMapper
import com.dalvirex.android.network.mapper.RankingRatioDtoMapper
import com.dalvirex.android.network.mapper.SaasSupportMapper
import com.dalvirex.android.network.mapper.SsoMapper
import com.dalvirex.android.network.mapper.StopMapper
import com.dalvirex.android.network.mapper.StopOldToStopMapper
import com.dalvirex.android.network.mapper.TourMapper
import com.dalvirex.android.network.mapper.TourTypeMapper
import com.dalvirex.android.network.mapper.UserResponseMapper
import com.dalvirex.android.platform.ImageUriToBytesReader
import com.dalvirex.android.platform.SecurityProviderChecker
import com.dalvirex.android.presentation.UserAuthenticatedListener
import com.dalvirex.android.presentation.ui.agreements.AgreementsValidator
import com.dalvirex.android.presentation.ui.deeplink.DeepLinkNavigator
import com.dalvirex.android.presentation.viewModels.packagescan.PackageScanViewModel
import com.dalvirex.android.presentation.viewModels.support.SupportViewModel
import com.dalvirex.android.store.StopTourExternalPackageListLocalRepository
import com.dalvirex.android.store.TourListLocalRepository
import com.dalvirex.android.store.UserDataStore
import com.dalvirex.android.tool.AppNavigator
import org.koin.core.module.Module

/**
 * Koin declarations of the application module: long-lived components as singles,
 * use cases, mappers and view models as factories.
 */
internal object AppModuleDefinition : (Module) -> Unit {

    /**
     * Being a (Module) -> Unit, the object can be passed or called wherever such a function is
     * expected. The call adds definitions to the module and builds nothing, so no dependency has
     * to exist yet when it runs.
     */
    override fun invoke(module: Module) {
        // with makes single and factory resolve to the Module's own declaration functions. Inside
        // each lambda, this is the Koin Scope doing the resolving, and it is the ParametersHolder
        // built from any parametersOf given to get(). That holder is empty when the caller passes
        // none.
        with(module) {
            // Bound to the Initializer interface rather than to StethoInitializer, so consumers
            // that ask for Initializer receive this one instance, created lazily on the first
            // request.
            single<Initializer> { provideStethoInitializer() }

            // No definition is registered for DalvirexApplication itself, so this one casts the
            // Android application.
            single<ImageUriToBytesReader> { AppModuleImageUriToBytesReader(this, it) }

            // This get() resolves Context, unlike the reader above, which needs
            // DalvirexApplication.
            single<SecurityProviderChecker> { provideSecurityProviderChecker(get()) }

            // The singles from here through LoginStateManager share one rule. The first get() of
            // each type runs its builder once, and every later get() in the same container, from
            // any consumer, returns that same object.
            single<UserDataStore> { UserDataStoreDefinition(this, it) }

            // Because this is a single, the builder sees the caller's parameters only on the first
            // resolution. parametersOf values passed by later callers are ignored, since the
            // stored instance is returned without running the builder again.
            single<TourListLocalRepository> { tourListLocalRepositoryDefinition(this, it) }

            // Although the builder is named Factory, the registration uses single, so that builder
            // runs at most once per container. The lambda spans three lines only for length.
            single<StopTourExternalPackageListLocalRepository> {
                StopTourExternalPackageListLocalRepositoryFactory(this, it)
            }

            // The interactor is a single while SendLocationUseCase further down is a factory. Many
            // short-lived use case objects can therefore exist alongside one interactor instance.
            single<SendLocationInteractor> { SendLocationInteractorFactory(this, it) }

            single<SendActivityInteractor> { SendActivityInteractorDefinition(this, it) }

            // LoginStateManager is the last single. A consumer that resolves it early and one that
            // resolves it much later both receive the same object.
            single<LoginStateManager> { LoginStateManagerDefinition(this, it) }

            // Every binding from here on is a factory. Each get() or inject() runs the builder
            // again, so two consumers never share one of these objects, and each call's parameters
            // reach the builder every time.
            factory<GetBitmapFromPathUseCase> { AppModuleGetBitmapFromPathUseCase(this, it) }

            factory<CompressBitmapUseCase> { AppModuleCompressBitmapUseCase(this, it) }

            factory<SaveBitmapToFileUseCase> { AppModuleSaveBitmapToFileUseCase(this, it) }

            factory<GetBytesFromBitmapUseCase> { AppModuleGetBytesFromBitmapUseCase(this, it) }

            // The mappers are factories as well. A mapper resolved by one consumer is never handed
            // to another, and each resolution pays the cost of constructing a new one.
            factory<StopOldToStopMapper> { AppModuleStopOldToStopMapper(this, it) }

            factory<TourTypeMapper> { AppModuleTourTypeMapper(this, it) }

            factory<StopMapper> { AppModuleStopMapper(this, it) }

            factory<JobMapper> { AppModuleJobMapper(this, it) }

            factory<DeepLinkNavigator> { AppModuleDeepLinkNavigator(this, it) }

            factory<DelayReasonMapper> { AppModuleDelayReasonMapper(this, it) }

            factory<ApplicableEventMapper> { AppModuleApplicableEventMapper(this, it) }

            factory<ApplicableEventJobMapper> { AppModuleApplicableEventJobMapper(this, it) }

            factory<OffersCounterMapper> { AppModuleOffersCounterMapper(this, it) }

            factory<SaasSupportMapper> { AppModuleSaasSupportMapper(this, it) }

            factory<SsoMapper> { AppModuleSsoMapper(this, it) }

            factory<ExternalTourMapper> { AppModuleExternalTourMapper(this, it) }

            factory<UserResponseMapper> { AppModuleUserResponseMapper(this, it) }

            // Builders prefixed AppModule, suffixed Definition or Factory, or named in lowercase
            // all take the same two arguments, the Scope and the ParametersHolder. The naming
            // differs, but the lifetime is set only by single or factory at the call site.
            factory<RankingRatioDtoMapper> { RankingRatioDtoMapperDefinition(this, it) }

            factory<CourierPerformanceMapper> { CourierPerformanceMapperDefinition(this, it) }

            factory<HomeAddressMapper> { HomeAddressMapperDefinition(this, it) }

            // The language use cases, the mapper and LanguageInteractor are each factories.
            // Resolving LanguageInteractor twice yields two separate objects.
            factory<AllSupportedLanguagesUseCase> { AllSupportedLanguagesUseCaseDefinition(this, it) }

            factory<GetSaasSupportUseCase> { GetSaasSupportUseCaseDefinition(this, it) }

            factory<GetExtraTourPackagesWithExternalIdUseCase> {
                GetExtraTourPackagesWithExternalIdUseCaseDefinition(this, it)
            }

            factory<LanguageMapper> { LanguageMapperDefinition(this, it) }

            factory<SaveSelectedLanguageUseCase> { SaveSelectedLanguageUseCaseDefinition(this, it) }

            factory<GetSelectedLanguageUseCase> { GetSelectedLanguageUseCaseDefinition(this, it) }

            factory<LanguageInteractor> { LanguageInteractorDefinition(this, it) }

            factory<TourMapper> { TourMapperDefinition(this, it) }

            // AppNavigator is a factory, so every consumer that resolves it gets its own navigator
            // object rather than a shared one.
            factory<AppNavigator> { AppNavigatorDefinition(this, it) }

            factory<UserAuthenticatedListener> { UserAuthenticatedListenerDefinition(this, it) }

            factory<GetTourInteractor> { GetTourInteractorDefinition(this, it) }

            factory<GetTourUseCase> { GetTourUseCaseDefinition(this, it) }

            factory<GetCurrentVehicleUseCase> { GetCurrentVehicleUseCaseDefinition(this, it) }

            // The lowercase names from here to updateUserUseCaseDefinition are called exactly like
            // the capitalised builders above, with the scope and the parameters in that order.
            factory<UserInfoInteractor> { userInfoInteractorDefinition(this, it) }

            factory<OffersCounterUseCase> { offersCounterUseCaseDefinition(this, it) }

            factory<AvatarUploadUseCase> { avatarUploadUseCaseDefinition(this, it) }

            factory<AvatarRemoveUseCase> { avatarRemoveUseCaseDefinition(this, it) }

            factory<FormattedUserInfoUseCase> { formattedUserInfoUseCaseDefinition(this, it) }

            factory<SaveAvatarUrlUseCase> { saveAvatarUrlUseCaseDefinition(this, it) }

            factory<HomeAddressUseCase> { homeAddressUseCaseDefinition(this, it) }

            factory<GetLocationUseCase> { getLocationUseCaseDefinition(this, it) }

            // Both view models are registered with plain factory, like the use cases, so every
            // resolution constructs a fresh instance. Keeping one alive across configuration
            // changes depends on how the caller stores it.
            factory<SupportViewModel> { supportViewModelDefinition(this, it) }

            factory<PackageScanViewModel> { packageScanViewModelDefinition(this, it) }

            factory<CrashlyticsCustomLogManager> { crashlyticsCustomLogManagerDefinition(this, it) }

            factory<CrashlyticsLogInitializer> { crashlyticsLogInitializerDefinition(this, it) }

            factory<SendLocationUseCase> { sendLocationUseCaseDefinition(this, it) }

            factory<SendActivityUseCase> { sendActivityUseCaseDefinition(this, it) }

            factory<UpdateUserUseCase> { updateUserUseCaseDefinition(this, it) }

            // The host, agreement and login bindings below use builders suffixed Factory. All of
            // them are registered with factory, so their instances are never reused between
            // resolutions.
            factory<ChangeServerHostUseCase> { ChangeServerHostUseCaseFactory(this, it) }

            factory<GetHostBrandUseCase> { GetHostBrandUseCaseFactory(this, it) }

            factory<CourierPerformanceUseCase> { CourierPerformanceUseCaseFactory(this, it) }

            factory<LoadAgreementsUseCase> { LoadAgreementsUseCaseFactory(this, it) }

            factory<AgreementsValidator> { AgreementsValidatorFactory(this, it) }

            factory<SaveHomeAddressRemoteUseCase> { SaveHomeAddressRemoteUseCaseFactory(this, it) }

            factory<SaveHomeAddressLocallyUseCase> { SaveHomeAddressLocallyUseCaseFactory(this, it) }

            factory<ServerHostMapper> { ServerHostMapperFactory(this, it) }

            factory<HostBrandMapper> { HostBrandMapperFactory(this, it) }

            factory<AgreementsMapper> { AgreementsMapperFactory(this, it) }

            factory<SendAgreementsUseCase> { SendAgreementsUseCaseFactory(this, it) }

            factory<BackgroundLogoutUserUseCase> { BackgroundLogoutUserUseCaseFactory(this, it) }

            // Each resolution creates a new BackgroundJobService. An instance from an earlier
            // resolution is never handed back by this definition.
            factory<BackgroundJobService> { BackgroundJobServiceFactory(this, it) }

            factory<GetDeepLinkActionUseCase> { GetDeepLinkActionUseCaseFactory(this, it) }

            // This is the last binding in the block. A new type goes here as one more single or
            // factory call whose lambda passes this and it to a builder of the same shape.
            factory<LogoutUserUseCase> { LogoutUserUseCaseFactory(this, it) }
        }
    }

    /**
     * Builds a new StethoInitializer on every call. Under the Initializer single above, it is
     * called at most once per container.
     */
    internal fun provideStethoInitializer(): Initializer = StethoInitializer()

    /**
     * The parameter type is DalvirexApplication rather than Context, so the get() that supplies
     * it looks up the application class itself.
     */
    internal fun provideUriToByteReader(application: DalvirexApplication): ImageUriToBytesReader =
        ImageUriToBytesReader(application)

    /**
     * The SecurityProviderChecker single calls this with the Context resolved from the graph, so
     * each container holds one checker wrapping that Context. The function itself builds a new
     * checker on every call.
     */
    internal fun provideSecurityProviderChecker(context: Context): SecurityProviderChecker =
        SecurityProviderChecker(context)
}
