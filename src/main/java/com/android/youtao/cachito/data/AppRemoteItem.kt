package com.android.youtao.cachito.data

/**
 * State of a remote-control session and the commands queued for this side since the last poll.
 */
data class AppRemoteItem(
    val remote: RemoteInfo? = null,
    val commands: List<RemoteCommand>? = null
)

/**
 * status: 0 pairing, 1 paired, 2 closed. deviceId / deviceIds are the controlled devices.
 */
data class RemoteInfo(
    val status: Int = 0,
    val deviceId: Int = 0,
    val deviceIds: List<Int>? = null
)

/**
 * Commands for one device received through the remote session, per channel.
 */
data class RemoteCommand(
    val deviceId: Int = 0,
    val sxCommand: List<Command>? = null,
    val pjCommand: List<Command>? = null
)
