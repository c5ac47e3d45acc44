/*
 * Records a non-fatal exception in Crashlytics whose message holds the caller's method name, the
 * default time zone's display name, the current time and both given times.
 */
package com.dalvirex.android.tool

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.threeten.bp.ZonedDateTime
import java.util.TimeZone

object TimeErrorLogger {

    fun sendReport(methodName: String, from: ZonedDateTime, to: ZonedDateTime) {
        FirebaseCrashlytics.getInstance().recordException(BadTimezoneException(
                "Called from method:" + methodName + " | timeZone: " + TimeZone.getDefault().displayName +
                        " | local time:" + ZonedDateTime.now() + " | from: " + from + " | to: " + to))
    }
}
