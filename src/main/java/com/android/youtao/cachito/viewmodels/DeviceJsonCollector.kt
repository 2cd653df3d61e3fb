/*
 * Parses each JSON string into a Device with the shared Gson and emits it downstream; any parse
 * exception is replaced by a Device with an empty list.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Device
import com.hjq.gson.factory.GsonFactory

import kotlinx.coroutines.flow.FlowCollector

/**
 * 把字符串JSON转换为设备类
 */
class DeviceJsonCollector<T>(private val collector: FlowCollector<Device?>) : FlowCollector<T> {
    override suspend fun emit(json: T) {
        val body = json as String?
        val device = try {
            // A null body makes Gson return null, so null is emitted downstream.
            GsonFactory.getSingletonGson().fromJson<Device>(body, DeviceTypeToken().type)
        } catch (e: Exception) {
            Device(emptyList())
        }
        collector.emit(device)
    }
}
