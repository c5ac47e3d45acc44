/*
 * Holds three string constants: job_uuid, delivery_calls and pickup_calls.
 */
package com.dalvirex.android.model

object PhoneStatus {
    const val JOB_UUID            = "job_uuid"
    const val DELIVERY_CALLS      = "delivery_calls"
    const val PICKUP_CALLS        = "pickup_calls"
}
