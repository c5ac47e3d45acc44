/*
 * Base for server events: it holds the type key, read from and written to JSON under "type", and
 * defines the known type keys that ApplicableEvent.getTitle turns into text. Subclasses inherit
 * this field outside their constructors, so it is set after construction, for example by Jackson
 * through the setter.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.presentation.utils.ModelPrinter
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class Event : Serializable {
    @set:JsonProperty("type")
    @get:JsonProperty("type")
    var type: String? = null


    /**
     * All subclasses share this text form produced by ModelPrinter.
     */
    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps Java-serialized data readable while this value stays the
         * same.
         */
        private const val serialVersionUID = 1L

        const val TYPE_NOT_ACCEPTED = "package_was_not_accepted"
        const val TYPE_WRONG_PACKAGE_SIZE = "wrong_package_size"
        const val TYPE_BUSINESS_CLOSED = "failed_due_to_business_closed"
        const val TYPE_DELIVERED_TOO_LATE = "package_was_delivered_too_late"
        const val TYPE_ADDRESS_NOT_FOUND = "address_not_found"
        const val TYPE_SENDER_WANTS_TO_CANCEL = "sender_wants_to_cancel"
        const val TYPE_DAMAGED = "package_is_damaged"
        /**
         * Matched in getTitle like the TYPE_ constants, despite the different name.
         */
        const val NO_ACCESS_TO_BUILDING = "no_access_to_building"
        const val TYPE_PACKAGE_WAS_NOT_READY = "package_was_not_ready"

        const val TYPE_SENDER_WAS_NOT_AT_HOME = "sender_was_not_at_home"
        const val TYPE_DOORBELL_NOT_FOUND = "name_not_found_on_doorbell"
        const val TYPE_NOT_AT_HOME = "recipient_was_not_at_home"
        const val TYPE_NOT_ORDERED = "package_was_not_ordered"
        const val TYPE_NOT_ENOUGH_MONEY = "not_enough_money_for_payment"
        const val TYPE_BEING_LATE = "no_attempt_due_to_being_late"
        const val TYPE_ABORT_DELIVERY = "abort_delivery"
    }
}
