/*
 * Retrofit interface for courier account, tour and consent calls, each returning an RxJava Single
 * with the Moshi-parsed DTO. Read calls pass the auth token as a query parameter, while most write
 * calls put it inside a JSON body built from the nested data classes. The @Json names on those
 * classes map Kotlin properties to the server's snake_case keys. Several calls share PUT
 * v1/courier and differ only in the fields they send.
 */
package com.dalvirex.android.network

import com.squareup.moshi.Json
import com.dalvirex.android.network.model.AgreementsDto
import com.dalvirex.android.network.model.CourierPerformanceDto
import com.dalvirex.android.network.model.ExternalTourDto
import com.dalvirex.android.network.model.HomeAddressDto
import com.dalvirex.android.network.model.OffersCounterDto
import com.dalvirex.android.network.model.SaasSupportDto
import com.dalvirex.android.network.model.TourDto
import com.dalvirex.android.network.model.UserResponseDto
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface CourierApi {

    /**
     * days is nullable because Retrofit leaves out a null query value, so the request then has no
     * how_many_days parameter at all.
     */
    @GET("v1/tours")
    fun tours(
        @Query("auth_token") authToken: String,
        @Query("how_many_days") days: Int?,
        @Query("lang") lang: String
    ): Single<List<TourDto>>

    /**
     * encoded = true stops Retrofit from percent-encoding the uuid, so the caller must pass a
     * value that is already URL-safe.
     */
    @GET("v1/tour_plan_packages")
    fun getExternalTourData(
            @Query("stop_uuid", encoded = true) uuid: String,
            @Query("auth_token") authToken: String
    ): Single<List<ExternalTourDto>>

    @PUT("v1/courier")
    fun uploadAvatar(
            @Body uploadAvatarBody: UploadAvatarBody
    ): Single<UserResponseDto>

    /**
     * This uses the same endpoint as uploadAvatar, but it sends the token and the flag as query
     * parameters instead of a JSON body.
     */
    @PUT("v1/courier")
    fun removeAvatar(
            @Query("auth_token") authToken: String,
            @Query("remove_profile_picture") removePicture: Boolean
    ): Single<UserResponseDto>

    @PUT("v1/courier")
    fun saveHomeAddress(
        @Body homeAddress: HomeAddressBody
    ): Single<HomeAddressDto>

    @GET("v1/stops_updates/count")
    fun availableOffersCounter(@Query("auth_token") authToken: String): Single<OffersCounterDto>

    @GET("v1/data_consent")
    fun loadAgreements(@Query("auth_token") authToken: String): Single<AgreementsDto>

    @PUT("v1/data_consent")
    fun sendAgreements(@Body agreements: AgreementsBody): Single<AgreementsDto>

    @GET("v1/performance")
    fun courierPerformance(@Query("auth_token") authToken: String): Single<List<CourierPerformanceDto>>

    @GET("v1/saas_organization")
    fun getSaasSupportData(@Query("auth_token") authToken: String): Single<SaasSupportDto>

    /**
     * This is the JSON body for uploadAvatar, and the picture is sent as a string under
     * profile_picture_data_uri.
     */
    data class UploadAvatarBody(
            @Json(name = "auth_token") val authToken: String,
            @Json(name = "profile_picture_data_uri") val avatarPictureBase64: String
    )

    data class HomeAddressBody(
            @Json(name = "auth_token") val authToken: String,
            @Json(name = "home_address") val homeAddress: String,
            @Json(name = "home_address_lat") val lat: Double,
            @Json(name = "home_address_lng") val lng: Double
    )

    /**
     * All four consent flags are sent in one PUT, so each call sets every flag instead of changing
     * just one.
     */
    data class AgreementsBody(
            @Json(name = "auth_token") val authToken: String,
            @Json(name = "share_with_receiver_sender") val shareWithReceiverSender: Boolean,
            @Json(name = "share_with_employer_client") val shareWithEmployerClient: Boolean,
            @Json(name = "share_with_dalvirex_analytics") val shareWithDalvirex: Boolean,
            @Json(name = "accept_data_and_privacy_policies") val acceptDataAndPrivacyPolicies: Boolean
    )
}
