/*
 * Tracks whether a motion device of a given model is being broadcast to and at what level, and
 * stopBroadcast sends that model's stop command over BLE advertising only when marked
 * broadcasting, then resets both fields.
 */
package com.android.youtao.cachito.helper

import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class MotionDeviceController(
    val deviceModel: Int = 0x0E,
    val startThreshold: Int = 8,
    val stopThreshold: Int = 2,
    val levelStep: Int = 5
) {
    var isBroadcasting = false
    var currentLevel = -1

    fun stopBroadcast() {
        if (isBroadcasting) {
            BleAdvertiserHelper.startBroadcast(getSxStopCommand(deviceModel), false)
        }
        isBroadcasting = false
        currentLevel = -1
    }
}
