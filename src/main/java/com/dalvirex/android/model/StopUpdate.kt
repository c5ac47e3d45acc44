/*
 * Maps a stop update from JSON: its uuid, courier company, packages, order identifier, hazard
 * index, distance, and pickup and delivery addresses. Unknown keys are ignored, and the class is
 * Serializable with a fixed serialVersionUID.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class StopUpdate : Serializable {
    @get:JsonProperty("uuid")
    @set:JsonProperty("uuid")
    var uuid: String? = null

    @get:JsonProperty("courier_company_name")
    @set:JsonProperty("courier_company_name")
    var courierCompanyName: String? = null

    @get:JsonProperty("packages")
    @set:JsonProperty("packages")
    var packages: MutableList<Package?> = ArrayList()

    /**
     * The property's setter is private. Incoming "order_identifier" values are assigned through
     * setOrder_identifier, which is annotated with the same JSON name.
     */
    @get:JsonProperty("order_identifier")
    var orderId: String? = null
        private set

    @get:JsonProperty("hazard_index")
    @set:JsonProperty("hazard_index")
    var hazardIndex = 0

    @get:JsonProperty("distance")
    @set:JsonProperty("distance")
    var distance = 0f

    @get:JsonProperty("pickup")
    @set:JsonProperty("pickup")
    var pickupAddress: Address? = null

    @get:JsonProperty("delivery")
    @set:JsonProperty("delivery")
    var deliveryAddress: Address? = null

    @JsonProperty("order_identifier")
    fun setOrder_identifier(order_identifier: String?) {
        orderId = order_identifier
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
