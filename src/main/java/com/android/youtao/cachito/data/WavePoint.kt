package com.android.youtao.cachito.data

/**
 * One point of a saved waveform: strength and duration (ms) of a block.
 */
data class WavePoint(
    val progress: Int,
    val time: Int
)
