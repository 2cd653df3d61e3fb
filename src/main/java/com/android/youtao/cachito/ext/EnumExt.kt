/*
 * Converts enum constants to and from their zero-based declaration ordinals.
 */
package com.android.youtao.cachito.ext

inline fun <reified T:Enum<T>> Int.toEnum(): T {
    // Indexes the values array, so an out-of-range Int throws rather than defaulting.
    return enumValues<T>().get(this)
}

fun <T:Enum<T>> T.toInt(): Int {
    return this.ordinal
}
