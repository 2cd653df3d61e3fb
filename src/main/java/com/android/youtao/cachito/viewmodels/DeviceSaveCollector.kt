/*
 * Persists each received Device: a non-empty item list replaces the whole DeviceItemDb table, and
 * the same items are cached in the app device store and posted to the LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.youtao.cachito.App
import com.android.youtao.cachito.data.Device
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.data.DeviceItemDb

import kotlinx.coroutines.flow.FlowCollector

import org.litepal.LitePal

class DeviceSaveCollector<T>(private val liveData: MutableLiveData<List<DeviceItem>>) : FlowCollector<T> {
    override suspend fun emit(device: T) {
        // A null or non-Device value makes this cast throw; a null data list is treated as empty.
        val rawDevice = device as Device
        val httpData = rawDevice.data?.toMutableList() ?: mutableListOf()
        val deviceData = ArrayList<DeviceItem>()
        val dbData = ArrayList<DeviceItemDb>()

        // An empty response leaves the database untouched, so older rows stay, but the store and
        // LiveData are still set to an empty list.
        if (httpData.isNotEmpty()) {
            // Deleting before saving keeps only the latest response in the table.
            LitePal.deleteAll(DeviceItemDb::class.java)
            httpData.forEach {
                deviceData.add(it)
                // Arguments are positional, so their order must follow DeviceItemDb's constructor;
                // loadDevicesFromDb maps these rows back to DeviceItem.
                dbData.add(DeviceItemDb(
                    it.id,
                    it.name,
                    it.english_name,
                    it.new_pic,
                    it.new_pic_dark,
                    it.description,
                    it.pic,
                    it.status,
                    it.order_index,
                    it.lock_price,
                    it.type,
                    it.is_device,
                    it.is_need_binding,
                    it.pic_for_mode,
                    it.icon_xunzhang,
                    it.app_type,
                    it.app_version,
                    it.is_lock,
                    it.need_lock
                ))
            }
            LitePal.saveAll(dbData)
        }

        // ✅ 缓存数据到全局内存
        App.deviceStore.instance.setDeviceItems(deviceData)

        // ✅ 最终更新到 UI
        liveData.postValue(httpData)
    }
}
