/*
 * Defines the Vehicle entity, which Jackson builds from JSON and Room stores in its own table,
 * plus the vehicle type strings that getLabel maps to localized labels. getLabel and getSpecs turn
 * a stored row into display text through Android string resources.
 */
package com.dalvirex.android.local

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalvirex.android.R

/**
 * Keyed by the identifier field; an identifier missing from this map makes getLabel fall back to
 * the vehicle's name.
 */
private val vehicleLabelsMap = mapOf(
    VEHICLE_PEDESTRIAN to R.string.vehicle_type_pedestrian,
    VEHICLE_BIKE to R.string.vehicle_type_bike,
    VEHICLE_SCOOTER to R.string.vehicle_type_scooter,
    VEHICLE_CARGOBIKE to R.string.vehicle_type_cargobike,
    VEHICLE_CAR to R.string.vehicle_type_car,
    VEHICLE_VAN to R.string.vehicle_type_van,
    VEHICLE_LARGE_VAN to R.string.vehicle_type_largevan,
    VEHICLE_CADDY to R.string.vehicle_type_caddy,
    VEHICLE_TRUCK to R.string.vehicle_type_truck,
    VEHICLE_LARGE_TRUCK to R.string.vehicle_type_large_truck,
    VEHICLE_HEAVY_TRUCK to R.string.vehicle_type_large_truck_40
)

const val VEHICLE_PEDESTRIAN = "pedestrian"
const val VEHICLE_BIKE = "bike"
const val VEHICLE_SCOOTER = "scooter"
const val VEHICLE_CARGOBIKE = "cargobike"
const val VEHICLE_CAR = "car"
const val VEHICLE_VAN = "van"
const val VEHICLE_LARGE_VAN = "large_van"
const val VEHICLE_CADDY = "caddy"
const val VEHICLE_TRUCK = "truck"
const val VEHICLE_LARGE_TRUCK = "large_truck"
const val VEHICLE_HEAVY_TRUCK = "heavy_truck"

/**
 * These kind values share their text with VEHICLE_BIKE and VEHICLE_CAR.
 */
const val VEHICLE_KIND_BIKE = "bike"
const val VEHICLE_KIND_CAR = "car"

/**
 * Specifies a vehicle that can be used to transport packages.
 */
@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
data class Vehicle(
    @param:JsonProperty("name") val name: String,
    @param:JsonProperty("kind") val kind: String,
    @param:JsonProperty("max_weight") val maxWeight: Float,
    @param:JsonProperty("max_length") val maxLength: Int,
    @param:JsonProperty("max_width") val maxWidth: Int,
    @param:JsonProperty("max_height") val maxHeight: Int,
    @param:JsonProperty("identifier") val identifier: String,
    @param:JsonProperty("active") var active: Boolean
) {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy and is not
     * read from JSON; 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L

    fun getLabel(context: Context) = vehicleLabelsMap[identifier]?.let { context.getString(it) } ?: name

    /**
     * Arguments reach the format string in the order length, width, height, weight.
     */
    fun getSpecs(context: Context) = context.getString(
        R.string.vehicle_specs,
        maxLength,
        maxWidth,
        maxHeight,
        maxWeight
    )
}
