package com.android.youtao.cachito.data

/**
 * Reply of /mode/deviceModes: the two built-in mode lists of one device (first = the list the
 * control screens show, second = the aligned second list / second tab).
 */
data class DeviceModes(val data: DeviceModesData? = null) : BaseResult()

data class DeviceModesData(
    val firstModes: List<CachitoMode>? = null,
    val secondModes: List<CachitoMode>? = null
)
