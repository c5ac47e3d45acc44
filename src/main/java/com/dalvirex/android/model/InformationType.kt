/*
 * Holds the information type strings for returnable packaging pickup and return.
 */
package com.dalvirex.android.model

object InformationType {
    const val HANDLING_ASSETS_PICKUP = "returnable_packaging_pickup"
    const val HANDLING_ASSETS_RETURN = "returnable_packaging_return"
}
