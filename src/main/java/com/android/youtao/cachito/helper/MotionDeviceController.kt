package com.android.youtao.cachito.helper

import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class MotionDeviceController(
    private val deviceId: Int = 0x0E,
    private val startThreshold: Int = 8,
    private val stopThreshold: Int = 2,
    private val commandStep: Int = 5
) {
    private var broadcasting = false
    private var lastCommand = -1

    /**
     * The stop command is sent only while broadcasting. State resets either way, so repeated calls
     * send nothing.
     */
    fun stopBroadcast() {
        if (broadcasting) {
            BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceId), false)
        }
        broadcasting = false
        lastCommand = -1
    }
}
