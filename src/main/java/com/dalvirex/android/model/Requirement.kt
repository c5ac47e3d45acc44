/*
 * Maps one requirement object from JSON, with unknown keys ignored. Its type string selects what
 * the other fields mean. The companion constants list the known type values: two action types in a
 * list, and separate functional types such as security code or payment confirmation. The class is
 * Serializable so it can be stored or passed as a whole.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.common.collect.Lists
import com.dalvirex.android.presentation.utils.ModelPrinter
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Requirement : Serializable {
    @get:JsonProperty("type")
    @set:JsonProperty("type")
    var type: String? = null

    @get:JsonProperty("value")
    @set:JsonProperty("value")
    var value: String? = null

    @get:JsonProperty("message")
    @set:JsonProperty("message")
    var message: String? = null

    /**
     * As a lateinit property, this throws UninitializedPropertyAccessException if it is read
     * before Jackson or a caller assigns it, for example when the JSON has no payment_methods key.
     */
    @get:JsonProperty("payment_methods")
    @set:JsonProperty("payment_methods")
    lateinit var paymentMethods: Array<String>

    @get:JsonProperty("paid")
    @set:JsonProperty("paid")
    var paid: Boolean? = null

    @get:JsonProperty("currency")
    @set:JsonProperty("currency")
    var currency: String? = null

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    companion object {
        /**
         * Holds the type values counted as action requirements. Guava returns a mutable ArrayList,
         * and this one instance is shared by every caller.
         */
        val TYPE_ACTION_REQUIREMENTS: List<String> = Lists.newArrayList("age", "custom")

        const val TYPE_FUNCTIONAL_LOADING_ASSISTANCE = "loading_assistance"
        const val TYPE_FUNCTIONAL_PAYMENT_REQUIRED = "recipient_payment_confirmation"
        const val TYPE_FUNCTIONAL_SECURITY_CODE = "security_code"
        const val TYPE_FUNCTIONAL_EXTERNAL_ID_SCANNING = "external_identifier_scanning"
        const val TYPE_FUNCTIONAL_COURIER_REQUIREMENTS = "courier_requirements"

        /**
         * A fixed serialVersionUID keeps Java deserialization from rejecting data written before
         * compatible changes to this class.
         */
        private const val serialVersionUID = 1L
    }
}
