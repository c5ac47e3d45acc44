/*
 * Jackson-mapped flags for whether a delivery option needs photo proof or a signature.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ApplicableDeliveredToOption(
    @JsonProperty("photo_proof")
    val photoProof: Boolean?,
    @JsonProperty("signature")
    val signature: Boolean?
) : Serializable
