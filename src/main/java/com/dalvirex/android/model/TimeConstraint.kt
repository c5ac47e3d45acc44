/*
 * Pairs a start and end time. Two constraints are equal when both ends compare as 0 with
 * compareTo, and the hash combines both ends as 31 * start + end.
 */
package com.dalvirex.android.model

import java.io.Serializable
import org.threeten.bp.ZonedDateTime

class TimeConstraint(var start: ZonedDateTime, var end: ZonedDateTime) : Serializable {

    override fun equals(other: Any?): Boolean {
        return other is TimeConstraint && start.compareTo(other.start) == 0
                && end.compareTo(other.end) == 0
    }

    override fun hashCode(): Int {
        return 31 * start.hashCode() + end.hashCode()
    }
}
