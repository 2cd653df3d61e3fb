package com.android.youtao.cachito.data

/**
 * The random (free config) modes of one device.
 */
data class RandomModeData(
    val deviceInfo: RandomModeDevice = RandomModeDevice(),
    val modeInfo: RandomModeInfo = RandomModeInfo()
)

data class RandomModeDevice(
    val id: Int = 0
)

data class RandomModeInfo(
    val cachitoModes: List<CachitoMode> = emptyList(),
    val customModes: List<RandomModeCustomMode> = emptyList()
)
