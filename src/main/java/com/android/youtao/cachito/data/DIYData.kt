package com.android.youtao.cachito.data

/**
 * A block of the strength editor: its picture, the strength level it sends (command), and its
 * progress and duration (ms) for the saved waveform.
 */
data class DIYData(
    val imgRes: Int = 0,
    val command: Int = 0,
    val progress: Int = 0,
    val time: Int = 1000
)
