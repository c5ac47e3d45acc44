/*
 * Context helpers for connectivity, dp-to-pixel conversion and running services; each call queries
 * a system service or the display density afresh, and the @JvmName wrappers give Java callers
 * static forms.
 */
package com.dalvirex.android.extension

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the active network is connected.
 */
fun Context.hasInternet(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network gives false rather than an exception.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

@JvmName("hasInternetOf")
fun hasInternet(context: Context) = context.hasInternet()

/**
 * Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
 */
fun Context.dp2px(dp: Float): Int = Math.round(dp * resources.displayMetrics.density)

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float) = context.dp2px(dp)

fun Context.px2dp(px: Int): Int = Math.round(px / resources.displayMetrics.density)

/**
 * True when a service of the given class runs in this app.
 */
@Suppress("DEPRECATION")
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningServices(Int.MAX_VALUE)
        .any { it.service.className == serviceClass.name }
}
