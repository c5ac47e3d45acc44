/*
 * Declares a one-way conversion from a value of type T to type S.
 */
package com.dalvirex.android.tool

interface Mapper<T, S> {
    fun map(value: T): S
}
