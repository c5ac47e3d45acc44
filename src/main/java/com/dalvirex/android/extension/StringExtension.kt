package com.dalvirex.android.extension

import com.dalvirex.android.model.StopOld

/**
 * Appends the stop's name and address, with separator between the words.
 */
fun StringBuilder.appendLabel(stop: StopOld, separator: Char): StringBuilder =
    append(
        listOfNotNull(stop.name, stop.addressLine, stop.postalCode, stop.city)
            .joinToString(" ")
            .trim()
            .replace(' ', separator)
    )

/**
 * Index of the first capital letter in text, or -1 when it has none.
 */
fun hasCapitalLettersAtIndex(text: String) = text.indexOfFirst { it.isUpperCase() }

fun <T> List<T>.copyWithNew(item: T): List<T> = this + item
