/*
 * Holds the JSON result of finishing one job: its uuid, whether it is done, per-package outcomes
 * and a collect-on-delivery payment method. Unknown fields are ignored.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.common.collect.Iterables
import com.google.common.collect.Lists

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class JobDone : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }

    @JsonProperty("uuid")
    var uuid: String? = null

    @JsonProperty("done")
    var done: Boolean = false

    @JsonProperty("packages")
    var packages: List<PackageDone>? = null

    @JsonProperty("collect_on_delivery")
    var paymentMethod: PaymentMethod? = null

    /**
     * Returns null when packages is null. Otherwise it returns a new list of the packages whose
     * action is not_hand_over, which is empty if none match.
     */
    fun hasNotDeliveredPackages(): List<PackageDone>? {
        if (packages == null) return null
        val notDeliveredPackages = Iterables.filter(packages) { input -> "not_hand_over" == input.action }
        return Lists.newArrayList(notDeliveredPackages)
    }
}
