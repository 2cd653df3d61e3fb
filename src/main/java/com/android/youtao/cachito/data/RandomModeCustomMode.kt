package com.android.youtao.cachito.data

/**
 * A named command list of a random mode.
 */
data class RandomModeCustomMode(
    val name: String = "",
    val commands: List<Command> = emptyList()
)
