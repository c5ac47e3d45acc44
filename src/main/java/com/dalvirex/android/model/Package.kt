/*
 * Holds one package as Jackson reads or writes it as JSON, mapping snake_case keys onto Kotlin
 * properties and ignoring keys the class does not declare. The raw state string is matched against
 * the companion constants to answer state checks and to choose a label resource. The actions list
 * drives the action checks, and a null list permits everything in most of them. Equality rests
 * only on identifier and externalId, while the two nested key classes copy the descriptive fields
 * so that packages with alike contents compare equal and can be grouped.
 */
package com.dalvirex.android.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.R
import com.dalvirex.android.presentation.utils.ModelPrinter
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class Package : Serializable {
    @get:JsonProperty("order_identifier")
    @set:JsonProperty("order_identifier")
    var orderIdentifier: String? = null

    /**
     * Weight and the three sizes default to 0.0 when the JSON omits them, and hasDimensions reads
     * that as not provided.
     */
    @get:JsonProperty("weight")
    @set:JsonProperty("weight")
    var weight: Double = 0.toDouble()

    @get:JsonProperty("height")
    @set:JsonProperty("height")
    var height: Double = 0.toDouble()

    @get:JsonProperty("width")
    @set:JsonProperty("width")
    var width: Double = 0.toDouble()

    @get:JsonProperty("length")
    @set:JsonProperty("length")
    var length: Double = 0.toDouble()
    /** Czy paczka jest nieobrotna  */
    @get:JsonProperty("non_rotatable")
    @set:JsonProperty("non_rotatable")
    var isNonRotatable: Boolean = false
    /** Czy paczka wymaga zachowania ostrożności  */
    @get:JsonProperty("fragile_goods")
    @set:JsonProperty("fragile_goods")
    var isFragile: Boolean = false

    @get:JsonProperty("identifier")
    @set:JsonProperty("identifier")
    var identifier: String? = null

    @get:JsonProperty("external_id")
    @set:JsonProperty("external_id")
    var externalId: String? = null

    @get:JsonProperty("size")
    @set:JsonProperty("size")
    var size: String? = null

    @get:JsonProperty("description")
    @set:JsonProperty("description")
    var description: String? = null

    @get:JsonProperty("state")
    @set:JsonProperty("state")
    var state: String? = null

    /**
     * Has no JsonProperty of its own, so incoming "actions" values are written through
     * setActions1. A missing key leaves it null, which the checks below treat as allowing actions.
     */
    var actions: List<String>? = null

    @JsonProperty("actions")
    fun setActions1(actions: List<String>?) {
        this.actions = actions
    }

    /**
     * JvmName makes the Java getter needsWaterProtection() instead of getNeedsWaterProtection(),
     * while the JSON key stays protect_from_water.
     */
    @get:JvmName("needsWaterProtection")
    @get:JsonProperty("protect_from_water")
    @set:JsonProperty("protect_from_water")
    var needsWaterProtection: Boolean = false


    val isStatePending: Boolean
        get() = STATE_PENDING == state

    val isStatePickedUp: Boolean
        get() = STATE_PICKED_UP == state

    val isStateNotPickedUp: Boolean
        get() = STATE_NOT_PICKED_UP == state

    /**
     * Yields 0 for a null or unrecognised state, so callers must check for 0 before resolving it;
     * for example, state "lost" gives 0.
     */
    val stateDescriptionRes: Int
        get() = when (state) {
            STATE_NOT_PICKED_UP -> R.string.package_state_notpickedup
            STATE_PICKED_UP -> R.string.package_state_pickedup
            STATE_PENDING -> R.string.package_state_pending
            STATE_NOT_DELIVERED -> R.string.package_state_notdelivered
            STATE_RETURNED -> R.string.package_state_returned
            STATE_DELIVERED -> R.string.package_state_delivered
            STATE_CANCELLED -> R.string.package_state_cancelled
            else -> 0
        }

    val isStateNotDelivered: Boolean
        get() = STATE_NOT_DELIVERED == state

    /**
     * The key leaves out identifier and state, so two packages that differ only in those fields
     * give equal keys through data-class equality. Actions compare as lists, so their order
     * matters.
     */
    fun toGroupByKey(): GroupByKey {
        return GroupByKey(description, actions, size, weight, height, width, length, isFragile, needsWaterProtection, isNonRotatable, externalId)
    }

    /**
     * Adds state to the key, so otherwise alike packages in "pending" and "delivered" land in
     * separate groups.
     */
    fun toGroupWithStateByKey(): GroupByKeyWithState {
        return GroupByKeyWithState(description, state, actions, size, weight, height, width, length, isFragile, needsWaterProtection, isNonRotatable, externalId)
    }

    // brak listy akcji daje true
    val hasStateSet: Boolean
        get() = actions == null || (!actions!!.isEmpty() && state != STATE_DELIVERED && state != STATE_RETURNED && state != STATE_NOT_PICKED_UP)


    /**
     * Unlike the checks around it, a null list gives false here, and an empty list does too.
     */
    val canHaveAction: Boolean
        get() = actions != null && !actions!!.isEmpty()

    // brak listy akcji daje true
    fun actionsContainHandover(): Boolean {
        return actions?.contains(ACTION_HAND_OVER) ?: true
    }

    fun actionsContainNotHandover(): Boolean {
        return actions?.contains(ACTION_NOT_HAND_OVER) ?: true
    }

    /**
     * True if any one measure is non-zero; weight 2.5 with all sizes at 0.0 still counts.
     */
    fun hasDimensions(): Boolean {
        return width != 0.0 || height != 0.0 || length != 0.0 || weight != 0.0
    }

    fun showPackageInfo(): Boolean {
        return isFragile || isNonRotatable || needsWaterProtection
    }

    override fun toString(): String {
        return ModelPrinter.printCompleteObject(this)
    }

    /**
     * The externalId test reduces to null-safe equality, so two nulls match while null against "X"
     * does not; all other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Package) {
            return false
        }

        val haveEqualExternalIds = (externalId != null && externalId == other.externalId)
                || (externalId == null && other.externalId == null)

        return identifier == other.identifier && haveEqualExternalIds
    }

    override fun hashCode(): Int {
        var result = identifier?.hashCode() ?: 0
        result = 31 * result + (externalId?.hashCode() ?: 0)
        return result
    }

    data class GroupByKey(
        val description: String?,
        val actions: List<String>?,
        val size: String?,
        val weight: Double,
        val height: Double,
        val width: Double,
        val length: Double,
        val isFragile: Boolean,
        val needsWaterProtection: Boolean,
        val isNonRotatable: Boolean,
        val externalId: String?
    )

    data class GroupByKeyWithState(
        val description: String?,
        val state: String?,
        val actions: List<String>?,
        val size: String?,
        val weight: Double,
        val height: Double,
        val width: Double,
        val length: Double,
        val isFragile: Boolean,
        val needsWaterProtection: Boolean,
        val isNonRotatable: Boolean,
        val externalId: String?
    )

    companion object {
        private const val serialVersionUID = 1L

        const val STATE_PENDING = "pending"
        const val STATE_PICKED_UP = "picked_up"
        const val STATE_NOT_PICKED_UP = "not_picked_up"
        const val STATE_NOT_DELIVERED = "not_delivered"
        const val STATE_RETURNED = "returned"
        const val STATE_DELIVERED = "delivered"
        const val STATE_CANCELLED = "cancelled"

        const val ACTION_HAND_OVER = "hand_over"
        const val ACTION_NOT_HAND_OVER = "not_hand_over"
    }
}
