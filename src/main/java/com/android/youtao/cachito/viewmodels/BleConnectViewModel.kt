/*
 * Holds one BleDevice as LiveData, writable through a public field and readable through a
 * read-only view of the same object.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.base.BaseViewModel

class BleConnectViewModel : BaseViewModel() {
    @JvmField
    val mutableBleDeviceData = MutableLiveData<BleDevice>()

    val bleDeviceData: LiveData<BleDevice>
        get() = mutableBleDeviceData
}
