/*
 * Calls the courier backend through CourierApi and turns each raw response into a domain or model
 * type with its own mapper, returning RxJava Singles. Every method reads the auth token from
 * UserDataStore while it builds the request. That read happens when the method is called, not when
 * the Single is subscribed. Because of the !!, a missing token throws right away instead of
 * arriving as a Single error. Mapping runs inside map, so a mapper exception is delivered as an
 * error.
 */
package com.dalvirex.android.infrastructure

import com.dalvirex.android.domain.badges.OffersCounter
import com.dalvirex.android.domain.language.LanguageInteractor
import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.domain.user.AutocompleteHomeAddress
import com.dalvirex.android.domain.user.CourierPerformance
import com.dalvirex.android.domain.user.CurrentUserInfo
import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.model.ExternalTour
import com.dalvirex.android.model.Tour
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
import io.reactivex.Single

/**
 * Keeps no mutable state; each method builds one API request from its arguments and the stored
 * token.
 */
class RemoteCourierDataSource(
    private val courierApi: CourierApi,
    private val mapper: TourMapper,
    private val offersMapper: OffersCounterMapper,
    private val saasSupportMapper: SaasSupportMapper,
    private val externalTourMapper: ExternalTourMapper,
    private val userMapper: UserResponseMapper,
    private val courierPerformanceMapper: CourierPerformanceMapper,
    private val homeAddressMapper: HomeAddressMapper,
    private val languageInteractor: LanguageInteractor,
    private val agreementsMapper: AgreementsMapper,
    private val dataStore: UserDataStore
) {

    fun saasSupport(): Single<SaasSupport> = courierApi
        .getSaasSupportData(authToken = dataStore.authToken()!!)
        .map { saasSupportMapper.map(it) }

    /**
     * The stopUuid goes first and the token second; the mapper turns the whole response into the
     * returned list.
     */
    fun externalTourPackagesExternalIdList(stopUuid: String): Single<List<ExternalTour>> = courierApi
        .getExternalTourData(stopUuid, dataStore.authToken()!!)
        .map { externalTourMapper.map(it) }

    /**
     * When todayOnly is true it sends days = 1, and when false it sends null; lang is the code of
     * the language selected at call time. Each tour in the response is mapped on its own.
     */
    fun tours(todayOnly: Boolean): Single<List<Tour>> =
        courierApi
            .tours(
                authToken = dataStore.authToken()!!,
                days = if (todayOnly) 1 else null,
                lang = languageInteractor.getSelectedLanguageUseCase().userLanguage.code
            )
            .map { tours -> tours.map { mapper.map(it) } }


    fun availableOffersCounter(): Single<OffersCounter> = courierApi
        .availableOffersCounter(dataStore.authToken()!!)
        .map { offersMapper.map(it) }

    /**
     * The body, token included, is built before the call, and avatarBody is sent unchanged as the
     * base64 picture.
     */
    fun uploadAvatar(avatarBody: String): Single<CurrentUserInfo> = CourierApi.UploadAvatarBody(authToken = dataStore.authToken()!!, avatarPictureBase64 = avatarBody)
        .let { courierApi.uploadAvatar(it) }
        .map { userMapper.map(it) }

    fun removeAvatar(): Single<CurrentUserInfo> = courierApi
        .removeAvatar(dataStore.authToken()!!, true)
        .map { userMapper.map(it) }

    /**
     * Maps element by element, so an empty response gives an empty list.
     */
    fun courierPerformance(): Single<List<CourierPerformance>> = courierApi
        .courierPerformance(dataStore.authToken()!!)
        .map { items -> items.map { courierPerformanceMapper.map(it) } }


    /**
     * Copies the autocomplete result's address text, longitude and latitude into the request body.
     */
    fun saveHomeAddress(autocompleteHomeAddress: AutocompleteHomeAddress): Single<HomeAddress> {
        return courierApi.saveHomeAddress(
            CourierApi.HomeAddressBody(
                authToken = dataStore.authToken()!!,
                homeAddress = autocompleteHomeAddress.address,
                lng = autocompleteHomeAddress.lng,
                lat = autocompleteHomeAddress.lat
            )
        ).map {
            homeAddressMapper.map(it)
        }
    }

    fun loadAgreements(): Single<Agreements> {
        return courierApi.loadAgreements(dataStore.authToken()!!).map { agreementsMapper.map(it) }
    }

    fun sendAgreements(agreements: Agreements): Single<Agreements> {
        // Unqualified names below read from agreements.
        with(agreements) {
            // The four consent flags are copied one-for-one, and the result is mapped from the
            // server's reply rather than echoing the input.
            return courierApi.sendAgreements(
                CourierApi.AgreementsBody(
                    authToken = dataStore.authToken()!!,
                    shareWithReceiverSender = shareWithReceiverSender,
                    shareWithEmployerClient = shareWithEmployerClient,
                    shareWithDalvirex = shareWithDalvirex,
                    acceptDataAndPrivacyPolicies = acceptDataAndPrivacyPolicies
                )
            ).map {
                agreementsMapper.map(it)
            }
        }
    }
}
