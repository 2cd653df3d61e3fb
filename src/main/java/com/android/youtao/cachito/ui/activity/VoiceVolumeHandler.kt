/*
 * Handles events on the voice-volume screen by type. Type 0 starts or stops recording and asks for
 * microphone permission first when it is missing. Any other type takes a Float volume sample,
 * passes it to the wave view and keeps the peak. At most once per animationDuration it sends that
 * peak over BLE: device 24 gets a broadcast, device 26 a command on an open connection, and any
 * other id gets nothing. The peak then resets.
 */
package com.android.youtao.cachito.ui.activity

import android.util.Log
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityVoiceVolumeAnimationBinding
import com.android.youtao.cachito.ext.toTwoHexString
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists

class VoiceVolumeHandler(
    private val activity: VoiceVolumeAnimationActivity,
    private val type: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                if (activity.isRecording) {
                    // 停止录音
                    activity.stopRecording()
                } else {
                    // 检查权限
                    if (!PermissionLists.getRecordAudioPermission().isGrantedPermission(activity)) {
                        // 使用 XXPermissions 申请录音权限
                        XXPermissions.with(activity)
                            .permission(PermissionLists.getRecordAudioPermission())
                            .description(PermissionDescription(activity.getString(R.string.permission_microphone_desc)))
                            .request(MultiActionCallback(activity, 12))
                    } else {
                        // 权限已授予，开始录音
                        activity.startRecording()
                    }
                }
            }
            else -> {
                // Types other than 0 must be given a Float, or this cast throws.
                val volume = it as Float
                // 更新当前音量
                Log.d(activity.TAG, "volume: $volume")
                activity.binding.soundWaveView.updateVolume(volume)
                
                // 记录最大音量
                if (volume > activity.volumeLevel) {
                    activity.volumeLevel = volume
                }
                
                // 按固定间隔发送一次BLE指令
                val currentTime = System.currentTimeMillis()
                // If animationDuration is 100 and lastUpdateTime is 1000, a sample at 1050 only
                // updates the peak, while one at 1100 sends it.
                if (currentTime - activity.lastUpdateTime >= activity.animationDuration) {
                    // The peak is scaled by 100 and truncated, so 0.456 gives 45.
                    val v = (activity.volumeLevel * 100).toInt()
                    when (activity.deviceId) {
                        24 -> {
                            // This maps v linearly onto 23 to 100. For example, 45 gives
                            // 45*0.77+23=57.65, which truncates to 57 before being written as two
                            // hex digits.
                            val volumeHex = (v * 0.77 + 23).toInt().toTwoHexString()
                            val data = "710000**-0400-####-050A-${volumeHex}00000000"
                            // sent by broadcast
                            BleAdvertiserHelper.startBroadcast(data, true)
                        }
                        26 -> {
                            // Without a connection nothing is sent, but the window still closes
                            // and the peak still resets below.
                            if (BLEConnect.getInstance().isConnected()) {
                                val volumeHex = v.toTwoHexString()
                                val data = "710006**-0400-####-0302-${volumeHex}00000000"
                                // sent over the connection
                                BLEConnect.getInstance().sendConnectCommand(data)
                            }
                        }
                    }
                    // Both resets run for every device id once the interval has passed, so the
                    // next window measures a fresh peak.
                    activity.lastUpdateTime = currentTime
                    activity.volumeLevel = 0f // 重置音量
                }
            }
        }
    }
}
