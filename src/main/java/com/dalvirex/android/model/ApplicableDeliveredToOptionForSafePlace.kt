/*
 * Groups the photo and signature requirements for each kind of safe place under its snake_case
 * JSON key; any place is null when the JSON omits it or sends null.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ApplicableDeliveredToOptionForSafePlace(
    @JsonProperty("at_the_apartments_door")
    val atTheApartmentsDoor: ApplicableDeliveredToOption?,
    @JsonProperty("garage")
    val garage: ApplicableDeliveredToOption?,
    @JsonProperty("mailbox")
    val mailbox: ApplicableDeliveredToOption?,
    @JsonProperty("on_the_doorstep")
    val onTheDoorstep: ApplicableDeliveredToOption?,
    @JsonProperty("other")
    val other: ApplicableDeliveredToOption?
) : Serializable
