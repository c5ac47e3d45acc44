/*
 * Maps the delivered-to options from JSON and reports which of them demand photo proof or a
 * signature. Both methods walk the same fixed sequence, first the person options and then the
 * safe-place options. Each returns the JSON key of every option whose flag is true, so a null
 * branch or a null or false flag simply drops out.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class ApplicableDeliveredToOptions(
    @JsonProperty("housemate")
    val housemate: ApplicableDeliveredToOption?,
    @JsonProperty("neighbour")
    val neighbour: ApplicableDeliveredToOption?,
    @JsonProperty("recipient")
    val recipient: ApplicableDeliveredToOption?,
    @JsonProperty("safe_place")
    val safePlace: ApplicableDeliveredToOptionForSafePlace?
) : Serializable {

    /**
     * Keys come out in fixed order: housemate, neighbour, recipient, then door, doorstep, mailbox,
     * garage, other. For example, if only recipient and mailbox have photoProof true, the result
     * is [recipient, mailbox]. The list is empty when nothing requires a photo.
     */
    fun photoProofRequiredBy(): List<String> =
        mutableListOf<String>().apply {
            if (housemate?.photoProof == true) {
                add("housemate")
            }
            if (neighbour?.photoProof == true) {
                add("neighbour")
            }
            if (recipient?.photoProof == true) {
                add("recipient")
            }
            // Safe-place entries add the sub-option's key alone, without any safe_place prefix.
            if (safePlace?.atTheApartmentsDoor?.photoProof == true) {
                add("at_the_apartments_door")
            }
            if (safePlace?.onTheDoorstep?.photoProof == true) {
                add("on_the_doorstep")
            }
            if (safePlace?.mailbox?.photoProof == true) {
                add("mailbox")
            }
            if (safePlace?.garage?.photoProof == true) {
                add("garage")
            }
            if (safePlace?.other?.photoProof == true) {
                add("other")
            }
        }

    /**
     * Uses the same order and null handling as photoProofRequiredBy, but checks the signature
     * flag.
     */
    fun signatureRequiredBy(): List<String> =
        mutableListOf<String>().apply {
            if (housemate?.signature == true) {
                add("housemate")
            }
            if (neighbour?.signature == true) {
                add("neighbour")
            }
            if (recipient?.signature == true) {
                add("recipient")
            }
            if (safePlace?.atTheApartmentsDoor?.signature == true) {
                add("at_the_apartments_door")
            }
            if (safePlace?.onTheDoorstep?.signature == true) {
                add("on_the_doorstep")
            }
            if (safePlace?.mailbox?.signature == true) {
                add("mailbox")
            }
            if (safePlace?.garage?.signature == true) {
                add("garage")
            }
            if (safePlace?.other?.signature == true) {
                add("other")
            }
        }
}
