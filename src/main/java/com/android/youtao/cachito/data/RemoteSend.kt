package com.android.youtao.cachito.data

/**
 * Command body of /appRemote/sendCommand: the command list of the sx or the pj channel as JSON
 * text. The other side receives it as a [RemoteCommand].
 */
data class RemoteSend(
    val deviceId: Int,
    val sxCommand: String,
    val pjCommand: String
)
