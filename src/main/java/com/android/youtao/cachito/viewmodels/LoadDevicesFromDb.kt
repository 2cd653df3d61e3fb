/*
 * Reads every DeviceItemDb row, maps each one to a DeviceItem, and publishes the list to the app
 * device store and the given LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.youtao.cachito.App
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.data.DeviceItemDb

import org.litepal.LitePal

suspend fun loadDevicesFromDb(data: MutableLiveData<List<DeviceItem>>) {
    try {
        val deviceDataDb = LitePal.findAll(DeviceItemDb::class.java)
        // A null result from findAll is treated as no rows.
        val dbData: List<DeviceItem> =
            deviceDataDb?.map { DeviceItem(it.device_id, it.name, it.english_name, it.description, it.pic, it.status, it.order_index, it.lock_price, it.type, it.is_device, it.is_need_binding, it.new_pic, it.new_pic_dark, it.pic_for_mode, it.icon_xunzhang, it.app_type, it.app_version, it.is_lock, it.need_lock) } ?: emptyList()

        // 缓存数据到全局内存
        App.deviceStore.instance.setDeviceItems(dbData)
        // 更新UI
        data.postValue(dbData)
    } catch (e: Exception) {
        // On any exception the LiveData gets an empty list, but the device store is not cleared.
        e.printStackTrace()
        // fallback 空列表
        data.postValue(emptyList())
    }
}
