/*
 * Formats zoned times as wall-clock strings and compares calendar days; getTimeFromDate returns an
 * empty string for null.
 */
package com.dalvirex.android.tool

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object TimeFormatHelper {
  fun getTimeFromDate(date: ZonedDateTime?, includeDateString: Boolean): String {
    if (date == null) {
      return ""
    }
    val dtf: DateTimeFormatter =
      DateTimeFormatter.ofPattern(
        if (includeDateString) "HH:mm, dd.MM.yyyy" else "HH:mm"
      )
    // toLocalDateTime drops the zone, so the time shown is the value's own local time, not
    // converted.
    return date.toLocalDateTime().format(dtf)
  }

  /**
   * Fields are read in each value's own zone, so one instant in two zones can count as different
   * days.
   */
  fun isSameDay(date1: ZonedDateTime, date2: ZonedDateTime): Boolean {
    return date1.year == date2.year &&
            date1.month == date2.month &&
            date1.dayOfMonth == date2.dayOfMonth
  }
}
