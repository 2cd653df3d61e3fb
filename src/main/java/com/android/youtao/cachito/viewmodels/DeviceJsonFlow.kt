/*
 * Adapts a flow of JSON strings into a flow of Devices; each collect collects jsonFlow anew
 * through DeviceJsonCollector.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Device

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把字符串的JSON转换为设备类
 */
class DeviceJsonFlow(private val jsonFlow: Flow<String?>) : Flow<Device?> {
    override suspend fun collect(collector: FlowCollector<Device?>) {
        jsonFlow.collect(DeviceJsonCollector(collector))
    }
}
