/*
 * Formats a Date as hyphenated year-month-day text in the default locale, using a fresh formatter
 * on each call.
 */
package com.dalvirex.android.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toSimpleDateFormat() : String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return simpleDateFormat.format(this)
}
