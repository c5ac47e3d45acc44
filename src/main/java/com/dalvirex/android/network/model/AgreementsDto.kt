/*
 * Carries four consent flags that Moshi reads from or writes to JSON.
 */
package com.dalvirex.android.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects a payload where any flag is missing or null, since none of the
 * four is nullable.
 */
@JsonClass(generateAdapter = true)
data class AgreementsDto(
    @Json(name = "share_with_receiver_sender") val shareWithReceiverSender: Boolean,
    @Json(name = "share_with_employer_client") val shareWithEmployerClient: Boolean,
    @Json(name = "share_with_dalvirex_analytics") val shareWithDalvirex: Boolean,
    @Json(name = "accept_data_and_privacy_policies") val acceptDataAndPrivacyPolicies: Boolean
)
