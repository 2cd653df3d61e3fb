/*
 * Moves from the remote screen to device control. It asks the activity manager to finish any open
 * DeviceControlActivity, waits 500 ms and calls dismissLoading. It then starts a new
 * DeviceControlActivity, passing the device and remote code as extras, and finishes this activity.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getDeviceNameById
import dev.utils.app.ActivityUtils
import kotlinx.coroutines.delay

suspend fun RemoteActivity.joinRemoteCoroutine(
    deviceId: Int, remoteCode: String
) {
    ActivityUtils.getManager().finishActivity(DeviceControlActivity::class.java)
    delay(500)
    dismissLoading()
    val intent = Intent(baseContext, DeviceControlActivity::class.java)
        .apply {
            putExtra("deviceId", deviceId)
            putExtra("name", getDeviceNameById(deviceId))
            putExtra("isRemote", true)
            putExtra("remoteCode", remoteCode)
        }
    startActivity(intent)
    // Finishing removes this screen from the back stack, so pressing back in device control does
    // not return here.
    finish()
}
