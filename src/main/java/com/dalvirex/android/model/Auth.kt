/*
 * Holds the login response: auth and push tokens, display name, avatar URL and the vehicle types
 * offered. The home address and its coordinates may each be null independently, and access to
 * external tour data defaults to false when built from Kotlin without that argument.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.local.Vehicle
import com.dalvirex.android.presentation.utils.ModelPrinter

@JsonIgnoreProperties(ignoreUnknown = true)
class Auth(
    @JsonProperty("auth_token") val token: String,
    @JsonProperty("push_token") val pushToken: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("force_hqp") val isHighQualityPositioning: Boolean,
    @JsonProperty("available_vehicle_types") val availableVehicles: List<Vehicle>,
    @JsonProperty("profile_picture_url") val avatarUrl: String,
    @JsonProperty("home_address") val homeAddress: String?,
    @JsonProperty("home_address_lat") val homeAddressLat: Double?,
    @JsonProperty("home_address_lng") val homeAddressLng: Double?,
    @JsonProperty("packages_by_tour_access") val canUseExternalTourData: Boolean = false
) {
    /**
     * This is a plain class, so equality is by reference; only the text form is customised,
     * through ModelPrinter.
     */
    override fun toString(): String = ModelPrinter.printCompleteObject(this)
}
