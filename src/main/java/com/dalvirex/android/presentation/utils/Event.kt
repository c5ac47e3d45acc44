package com.dalvirex.android.presentation.utils

/**
 * A LiveData value that is handled once: consume() hands it out the first time and null after.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    fun consume(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
