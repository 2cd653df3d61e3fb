/*
 * Fetches the user's device list by posting the account id to the devices endpoint, then passes
 * the parsed result to DeviceSaveCollector built on the given LiveData.
 */
package com.android.youtao.cachito.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.youtao.cachito.data.DeviceItem
import com.android.youtao.cachito.ext.getUserAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

suspend fun CoroutineScope.getDevicesByNet(data: MutableLiveData<List<DeviceItem>>) {
    // The catch only sees upstream failures (request, status or parsing) and hands them to
    // emitEmptyDevice.
    DeviceJsonFlow(postJsonToFlow("/mode/devicesV2", mutableMapOf("userId" to getUserAccount(), "isApp" to true, "appV" to 4)))
        .catch { e ->
            emitEmptyDevice(e)
        }
        .collect(DeviceSaveCollector(data))
}
