package com.android.youtao.cachito.data

/**
 * Reply of the check-in statistics request: total count and the count per device.
 */
data class Daka(val data: DakaData = DakaData()) : BaseResult()

data class DakaData(
    val all_gc_count: Int = 0,
    val devices: List<DeviceDkaItem> = emptyList()
)
