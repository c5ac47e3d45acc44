/*
 * Holds one stop of a request as read from JSON, with contact details, a time window and a list of
 * requirements. Derived getters format the window and the address for display and search the
 * requirements by type string, writing nothing back into the fields.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.common.base.Optional
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.dalvirex.android.presentation.utils.ModelPrinter
import com.dalvirex.android.tool.TimeFormatHelper
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

/**
 * The address of a request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Address : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    @get:JsonProperty("name")
    @set:JsonProperty("name")
    var name: String? = null

    @get:JsonProperty("address_line")
    @set:JsonProperty("address_line")
    var addressLine: String? = null

    @get:JsonProperty("information")
    @set:JsonProperty("information")
    var information: String? = null

    @get:JsonProperty("postal_code")
    @set:JsonProperty("postal_code")
    var postalCode: String? = null

    @get:JsonProperty("city")
    @set:JsonProperty("city")
    var city: String? = null

    @get:JsonProperty("phone_number")
    @set:JsonProperty("phone_number")
    var phoneNumber: String? = null

    /**
     * Read from the JSON key after, as end is read from before; timeRange needs both to be set.
     */
    @get:JsonProperty("after")
    @set:JsonProperty("after")
    var start: ZonedDateTime? = null

    @get:JsonProperty("before")
    @set:JsonProperty("before")
    var end: ZonedDateTime? = null

    @get:JsonProperty("allow_partial_pick_up")
    @set:JsonProperty("allow_partial_pick_up")
    var allowPartialPickUp: Boolean? = null

    /**
     * Unlike allowPartialPickUp this is non-null and stays false when the JSON omits it.
     */
    @get:JsonProperty("allow_partial_delivery")
    @set:JsonProperty("allow_partial_delivery")
    var allowPartialDelivery = false

    @get:JsonProperty("requirements")
    @set:JsonProperty("requirements")
    var requirements: List<Requirement>? = ArrayList()

    /**
     * A null part prints as the text null, as Kotlin string templates do.
     */
    val displayAddress get() = "$addressLine, $postalCode, $city"

    /**
     * Returns null unless both ends are set; equal ends give one time, otherwise start is
     * formatted with the flag false and end with true, joined as start - end.
     */
    val timeRange: String? get() {
        return if (start != null && end != null) {
            if (start == end) {
                getTimeFromDate(start!!)
            } else {
                val startString = TimeFormatHelper.getTimeFromDate(start!!, false)
                val endString = getTimeFromDate(end!!)
                "$startString - $endString"
            }
        } else null
    }

    /**
     * Each finder returns the first requirement whose type equals the given string, or absent; a
     * null element throws through the !! check.
     */
    val loadingAssistance: Optional<Requirement>
        get() = Iterables.tryFind<Requirement>(requirements) { requirement -> "loading_assistance" == requirement!!.type }

    val courierRequirements: Optional<Requirement>
        get() = Iterables.tryFind<Requirement>(requirements) { requirement -> "courier_requirements" == requirement!!.type }

    val securityCode: Optional<Requirement>
        get() = Iterables.tryFind<Requirement>(requirements) { requirement -> "security_code" == requirement!!.type }

    val externalScanning: Optional<Requirement>
        get() = Iterables.tryFind<Requirement>(requirements) { requirement -> "external_identifier_scanning" == requirement!!.type }

    val paymentRequired: Optional<Requirement>
        get() = Iterables.tryFind<Requirement>(requirements) { requirement -> "recipient_payment_confirmation" == requirement!!.type }

    /**
     * Builds a new list on each read, keeping the requirements whose type is in
     * Requirement.TYPE_ACTION_REQUIREMENTS in their original order.
     */
    val actionRequirements: List<Requirement>
        get() = Lists.newArrayList(
            Iterables.filter<Requirement>(requirements) { requirement ->
                Requirement.TYPE_ACTION_REQUIREMENTS.contains(
                    requirement!!.type
                )
            })

    /**
     * Always passes true, the same flag timeRange uses for the end time.
     */
    private fun getTimeFromDate(date: ZonedDateTime): String? {
        return TimeFormatHelper.getTimeFromDate(date, true)
    }

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }
}
