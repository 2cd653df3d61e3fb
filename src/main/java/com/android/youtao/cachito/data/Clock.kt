package com.android.youtao.cachito.data

/**
 * State of a device alarm: remaining time in ms and whether it is running.
 */
data class Clock(
    val clock: Int = 0,
    val isRun: Boolean = false
)
