package com.android.youtao.cachito.data

/**
 * A shared mode in the discover lists: its two command channels and waveforms. isFollow 1 means
 * liked by the user.
 */
data class DiscoverInfo(
    val id: Int = 0,
    val shareName: String? = "",
    val shareTime: String? = "",
    var followNum: Int = 0,
    var isFollow: Int = 0,
    val commandInfos1: MutableList<Command>? = null,
    val commandInfos2: MutableList<Command>? = null,
    val waveform1: List<Int>? = null,
    val waveform2: List<Int>? = null
)
