/*
 * Lets Room store a Date as epoch milliseconds and a Locale as its toString text, converting each
 * value in both directions.
 */
package com.dalvirex.android.local

import java.util.Date
import java.util.Locale

class TypeConverter {
    @androidx.room.TypeConverter
    fun fromTimestamp(value: Long): Date {
        return Date(value)
    }

    @androidx.room.TypeConverter
    fun dateToTimestamp(date: Date): Long {
        return date.time
    }

    @androidx.room.TypeConverter
    fun fromLocale(locale: Locale): String {
        return locale.toString()
    }

    @androidx.room.TypeConverter
    fun stringToLocale(language: String): Locale {
        // "en_US" splits into en and US with an empty variant; the limit of 3 keeps any further
        // underscores inside the variant part.
        val parts = language.split("_", limit = 3)
        return Locale(parts[0], parts.getOrElse(1) { "" }, parts.getOrElse(2) { "" })
    }
}
