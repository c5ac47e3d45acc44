/*
 * Models a delivery, pickup or custom job that Jackson decodes from JSON, with unknown fields
 * ignored. The type string decides which of the two addresses counts as the job's address. That
 * address drives the time constraint and scan mode. copyJob builds a new job with a fresh uuid and
 * a delivery address of its own, dropping certain requirements and setting up the chosen packages
 * for hand-over. toGroupByKey pairs both addresses so jobs can be grouped by them.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.common.collect.Iterables
import com.dalvirex.android.presentation.utils.ModelPrinter

import java.io.Serializable
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
class Job : Serializable {
    /**
     * Has no JsonProperty annotation, and copyJob leaves it unset on the copy.
     */
    var isOfflineStop: Boolean? = null

    @JsonProperty("uuid")
    var uuid: String? = null

    @JsonProperty("type")
    var type: String? = null

    @JsonProperty("state")
    var state: String? = null

    @JsonProperty("order_identifier")
    var orderIdentifier: String? = null

    @JsonProperty("external_order_id")
    var externalOrderId: String? = null

    @JsonProperty("require_real_service_time")
    var isRequireServiceTime = true

    @JsonProperty("hazard_index")
    var hazardIndex: Int = 0

    @JsonProperty("pickup")
    var pickupAddress: Address? = null

    @JsonProperty("delivery")
    var deliveryAddress: Address? = null

    @JsonProperty("distance")
    var distance: Float = 0.toFloat()

    @JsonProperty("packages")
    var packages = mutableListOf<Package>()

    @JsonProperty("events")
    var events = emptyList<JobEvent>()

    @JsonProperty("require_tail_lift")
    var requireRamp: Boolean = false

    @JsonProperty("return")
    var returnData: JobReturnData? = null

    /**
     * copyJob does not copy this list, so a copy starts with an empty one.
     */
    var additionalPackages: MutableList<String> = ArrayList()

    /**
     * copyJob resets this to false on every copy.
     */
    var isSelected: Boolean = false

    // Lazily derived from the address time window when not set
    var timeConstraint: TimeConstraint? = null
        get() {
            // The value is read once into a local, because address is recomputed on each access
            // and the null check needs a stable value to smart-cast.
            val address = address
            // The constraint is derived only once, so later changes to the address window are not
            // picked up. Example: on first read, a delivery job whose address has a start and an
            // end gets TimeConstraint(start, end). A custom job has no address, so its constraint
            // stays null.
            if (field == null && address != null) {
                val start = address.start
                val end = address.end
                if (start != null && end != null) {
                    field = TimeConstraint(start, end)
                }
            }

            return field
        }
        /**
         * Only code inside Job can write this, and copyJob uses that to pass the value on.
         */
        private set

    val isDelivery: Boolean
        get() = TYPE_DELIVERY == type

    val isPickup: Boolean
        get() = TYPE_PICKUP == type

    val isCustom: Boolean
        get() = TYPE_CUSTOM == type

    val isFailed: Boolean
        get() = STATE_FAILURE == state

    val isScanMode: Boolean
        get() {
            val address = address

            // Custom and unknown types resolve to no address, so they give false here.
            return address != null && address.externalScanning.isPresent
        }

    /**
     * The address is chosen by type alone, so a custom job returns null even when both addresses
     * are set.
     */
    val address: Address?
        get() {
            if (isDelivery) {
                return deliveryAddress
            } else if (isPickup) {
                return pickupAddress
            }

            return null
        }

    fun hasPackageWithOrderId(orderIdentifier: String): Boolean {
        // Guava returns the first package whose order identifier equals the argument, or the null
        // default, so this is true when any package matches.
        return Iterables.find(packages, { p -> p.orderIdentifier == orderIdentifier }, null) != null
    }

    /**
     * Every package is copied. Those whose identifier appears in packageIdentifiers are set up for
     * hand-over, as copyPackages shows.
     */
    fun copyJob(packageIdentifiers: List<String?>): Job {
        val job = Job()
        // A fresh random uuid keeps the copy distinct from this job.
        job.uuid = UUID.randomUUID().toString()
        job.externalOrderId = externalOrderId
        job.type = type
        job.state = state
        job.orderIdentifier = orderIdentifier
        job.isRequireServiceTime = isRequireServiceTime
        job.hazardIndex = hazardIndex
        // The copy shares this address by reference, unlike the delivery address.
        job.pickupAddress = pickupAddress

        // Throws if no delivery address is set, so only jobs that have one can be copied. The copy
        // gets an address of its own, so the requirements dropped below stay on this job's address.
        val source = deliveryAddress!!
        val deliveryAddress = Address()
        deliveryAddress.name = source.name
        deliveryAddress.addressLine = source.addressLine
        deliveryAddress.information = source.information
        deliveryAddress.postalCode = source.postalCode
        deliveryAddress.city = source.city
        deliveryAddress.phoneNumber = source.phoneNumber
        deliveryAddress.start = source.start
        deliveryAddress.end = source.end
        deliveryAddress.allowPartialPickUp = source.allowPartialPickUp
        deliveryAddress.allowPartialDelivery = source.allowPartialDelivery
        deliveryAddress.requirements = source.requirements
        // Matches are collected first and removed after the loop, so the list is never changed
        // while it is being iterated.
        val requirementsToRemove = ArrayList<Requirement>()
        // Age, custom, security code and recipient payment confirmation requirements are dropped
        // from a new list, so the source list stays untouched. When the source has no
        // requirements, the copy's stay null.
        if (deliveryAddress.requirements != null) {
            val requirements = deliveryAddress.requirements!!.toMutableList()
            for (requirement in requirements) {
                if (requirement.type == "age" || requirement.type == "custom" || requirement.type == "security_code" || requirement.type == "recipient_payment_confirmation") {
                    requirementsToRemove.add(requirement)
                }
            }

            for (requirement in requirementsToRemove) {
                requirements.remove(requirement)
            }

            deliveryAddress.requirements = requirements
        }
        job.deliveryAddress = deliveryAddress

        job.distance = distance
        job.packages = copyPackages(packages, packageIdentifiers)
        // The copy shares the same event list as this job.
        job.events = events
        // This reads through the getter, so a constraint derived from this job's address is passed
        // on even if it was not set before.
        job.timeConstraint = timeConstraint
        job.requireRamp = requireRamp
        job.isSelected = false
        return job
    }

    /**
     * Builds new packages that carry only the fields listed, in the original order and count.
     */
    private fun copyPackages(packages: MutableList<Package>, packageIdentifiers: List<String?>): MutableList<Package> {
        val ps = mutableListOf<Package>()
        for (p in packages) {
            val p1 = Package()
            p1.identifier = p.identifier
            p1.description = p.description
            p1.weight = p.weight
            p1.height = p.height
            p1.width = p.width
            p1.length = p.length
            p1.size = p.size
            p1.needsWaterProtection = p.needsWaterProtection
            p1.isFragile = p.isFragile
            p1.isNonRotatable = p.isNonRotatable

            val actions = ArrayList<String>()
            // Example: with packages A and B and identifiers [A], A gets actions [hand_over] and
            // state not_delivered. B keeps its state and gets no actions.
            if (packageIdentifiers.contains(p.identifier)) {
                actions.add("hand_over")
                p1.actions = actions
                p1.state = "not_delivered"
                ps.add(p1)
            } else {
                p1.actions = actions
                p1.state = p.state
                ps.add(p1)
            }
        }
        return ps
    }

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    /**
     * Both addresses are used as references, whatever the job's type.
     */
    fun toGroupByKey(): GroupByKey {
        return GroupByKey(pickupAddress, deliveryAddress)
    }

    /**
     * Key equality rests on how Address implements equals.
     */
    data class GroupByKey(val pickupAddress: Address?, val deliveryAddress: Address?)

    companion object {
        const val TYPE_PICKUP: String = "pickup"

        const val TYPE_DELIVERY: String = "delivery"

        const val TYPE_CUSTOM: String = "custom"

        const val STATE_CREATED: String = "created"

        const val STATE_FAILURE: String = "failure"

        private const val serialVersionUID: Long = 1L
    }
}
