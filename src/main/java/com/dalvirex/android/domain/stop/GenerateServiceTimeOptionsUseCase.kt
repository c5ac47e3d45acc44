/*
 * Private step sizes and upper limits for two tiers of service time options.
 */
package com.dalvirex.android.domain.stop

private const val SERVICE_TIME_SMALL_STEP = 5
private const val SERVICE_TIME_LARGE_STEP = 30
private const val SERVICE_TIME_SMALL_MAX_VALUE = 60
private const val SERVICE_TIME_LARGE_MAX_VALUE = 120
