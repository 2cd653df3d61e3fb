package com.android.youtao.cachito.data

/**
 * A built-in play mode of a device. Depending on the device it is played from [commands], from the
 * sx / pj channel lists, or (connected devices) from the single [command]. click marks the mode
 * that is playing; qds are the strengths drawn by the wave view.
 */
data class CachitoMode(
    var id: Int = 0,
    var name: String = "",
    var pic: String = "",
    var order_index: Int = 0,
    var command: String? = null,
    var commands: List<Command> = emptyList(),
    var excuteSxCommands: List<Command> = emptyList(),
    var excutePjCommands: List<Command> = emptyList(),
    var qds: List<Int>? = null,
    var click: Boolean = false
)
