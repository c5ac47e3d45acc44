/*
 * Models a problem event that can be applied to one or more jobs and is read from JSON, with
 * unknown fields ignored. The derived properties combine per-job requirements and identifiers so
 * callers need not walk the job list themselves. getTitle turns the type string inherited from
 * Event into display text; two types pick alternative wording for one particular host. equals and
 * hashCode are written by hand because the data-class versions cover only constructor properties
 * and would ignore the inherited type.
 */
package com.dalvirex.android.model

import android.content.Context
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.R

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplicableEvent(
    @JsonProperty("jobs") val jobs: List<ApplicableEventJob>,
    @JsonProperty("retry") val retryPossible: Boolean,
    @JsonProperty("retry_count") val retryCount: Int,
    @JsonProperty("common") val isCommonEvent: Boolean,
    @JsonProperty("creates_return_stop") val createsReturnStop: Boolean = true
) : Event() {

    /**
     * True if at least one job needs a photo; an empty job list gives false.
     */
    val isPhotoProof: Boolean
        get() = jobs.any { it.photoProofNeeded }

    /**
     * Same rule as isPhotoProof, applied to the signature flag.
     */
    val isSignNeeded: Boolean
        get() = jobs.any { it.signNeeded }

    /**
     * Keeps the order of jobs, one uuid per job, duplicates included.
     */
    val jobUuids: List<String>
        get() = jobs.map { it.uuid }


    /**
     * The type must match one of the Event constants or be a non-empty string, because a null type
     * reaches type!! in the else branch and throws.
     */
    fun getTitle(c: Context, host: String?) = when (type) {
        Event.TYPE_NOT_ACCEPTED -> {
            c.getString(R.string.reason_not_accepted)
        }
        Event.TYPE_WRONG_PACKAGE_SIZE -> {
            c.getString(R.string.reason_wrong_package_size)
        }
        Event.TYPE_BUSINESS_CLOSED -> {
            c.getString(R.string.reason_business_closed)
        }
        Event.TYPE_DELIVERED_TOO_LATE -> {
            c.getString(R.string.reason_delivered_too_late)
        }
        Event.TYPE_ADDRESS_NOT_FOUND -> {
            // Only an exact match on this host name selects the alternative text; a null or
            // different host gets the default string.
            if (host == "z.delivery.example") {
                c.getString(R.string.reason_address_not_found_zal)
            } else {
                c.getString(R.string.reason_address_not_found)
            }
        }
        Event.TYPE_SENDER_WANTS_TO_CANCEL -> {
            c.getString(R.string.reason_sender_wants_to_cancel)
        }
        Event.TYPE_DAMAGED -> {
            c.getString(R.string.reason_damaged)
        }
        Event.NO_ACCESS_TO_BUILDING -> {
            c.getString(R.string.reason_no_access_to_building)
        }
        Event.TYPE_PACKAGE_WAS_NOT_READY -> {
            c.getString(R.string.reason_package_was_not_ready)
        }
        Event.TYPE_SENDER_WAS_NOT_AT_HOME -> {
            c.getString(R.string.reason_sender_was_not_at_home)
        }
        Event.TYPE_DOORBELL_NOT_FOUND -> {
            if (host == "z.delivery.example") {
                c.getString(R.string.reason_doorbell_not_found_zal)
            } else {
                c.getString(R.string.reason_doorbell_not_found)
            }
        }
        Event.TYPE_NOT_AT_HOME -> {
            c.getString(R.string.reason_recipient_not_at_home)
        }
        Event.TYPE_NOT_ORDERED -> {
            c.getString(R.string.reason_not_ordered)
        }
        Event.TYPE_NOT_ENOUGH_MONEY -> {
            c.getString(R.string.reason_not_enough_money_for_payment)
        }
        Event.TYPE_BEING_LATE -> {
            c.getString(R.string.reason_being_late)
        }
        Event.TYPE_ABORT_DELIVERY -> {
            c.getString(R.string.reason_abort_delivery)
        }
        else -> {
            // Unknown keys are shown from the raw key: "some_new_reason" becomes "Some new
            // reason". An empty type makes first() throw.
            type!!.replace("_", " ").let {
                it.first().uppercaseChar() + it.substring(1)
            }
        }
    }

    // Equality also takes the inherited event type into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of a subclass is never equal to an
        // ApplicableEvent.
        if (javaClass != other?.javaClass) return false

        other as ApplicableEvent

        // The inherited type is checked first; two events with the same jobs but different reasons
        // stay distinct.
        if (type != other.type) return false
        if (jobs != other.jobs) return false
        if (retryPossible != other.retryPossible) return false
        if (retryCount != other.retryCount) return false
        if (isCommonEvent != other.isCommonEvent) return false
        return createsReturnStop == other.createsReturnStop
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal events always produce equal hash codes.
        var result = jobs.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + retryPossible.hashCode()
        result = 31 * result + retryCount
        result = 31 * result + isCommonEvent.hashCode()
        result = 31 * result + createsReturnStop.hashCode()
        return result
    }
}
