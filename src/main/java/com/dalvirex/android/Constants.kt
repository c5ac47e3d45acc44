package com.dalvirex.android

object Constants {
    const val FLAVOR_PRODUCTION = "production"
    const val FLAVOR_STAGING = "staging"
    const val FLAVOR_SANDBOX = "sandbox"
    const val SERVER_HOST_POSTFIX = ".dalvirex.com"
    /**
     * Minimal time between each position update in milliseconds
     */
    const val MIN_UPDATE_TIME_IN_MS = 10000
    /**
     * Minimal distance between each position update in meters
     */
    const val MIN_UPDATE_DISTANCE_IN_M = 200
    /**
     * Time between GPS sensor checks when GPS network is not available
     */
    const val NO_GPS_LOCATION_SLEEP_TIME_IN_MS = MIN_UPDATE_TIME_IN_MS / 2
    /**
     * Minimal time between each batch update in ms
     */
    const val BATCH_UPDATE_MIN_INTERVAL = (MIN_UPDATE_TIME_IN_MS * 30).toLong()

    const val JUST_GO_PHRASE = "justgo"
    const val ESENTO_PHRASE = "esento"
    const val PACKATOR_PHRASE = "packator"

    const val VERSION = "v1.21.24"
    /**
     * The 'Z' is quoted, so it prints as a literal letter. The text only denotes UTC if the
     * formatter's time zone is set to UTC.
     */
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Mutable and exposed to Java as a plain static field, so logging can be switched at runtime.
     */
    @JvmField
    var LOCAL_LOGGING = false
}
