/*
 * Drives the Sx seek bar in the same way as the Pj listener. The shared IntRef holds the latest
 * value, and the thumb shows that value or a pause label. Releasing the thumb resets the
 * fragment's state, including its switch, before advertising one BLE command.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import kotlin.jvm.internal.Ref

class SxBaseModeSeekBarListener(
    val progress: Ref.IntRef,
    val fragment: ControlCommonFragment
) : CustomSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: CustomSeekBar, newProgress: Int, fromUser: Boolean) {
        progress.element = newProgress
        // Values below 2 stand for the paused state
        if (newProgress < 2) {
            fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
        } else {
            fragment.binding.seekBarSx.setThumbText(progress.element.toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

    }

    /**
     * All resets run before the broadcast. Unlike the Pj listener, this one also calls resetSwitch
     * and passes no second argument to startBroadcast.
     */
    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        fragment.refreshAdapters()
        fragment.resetVoiceViews()
        fragment.resetDiySelection()
        fragment.resetSwitch()
        fragment.resetTabSelection()
        // Progress 0 or 1 sends baseModeCode. For example, progress 7 sends
        // getSxCommandByProgress(deviceId, 7).
        if (progress.element < 2) {
            BleAdvertiserHelper.startBroadcast(fragment.baseModeCode)
        } else {
            BleAdvertiserHelper.startBroadcast(
                getSxCommandByProgress(
                    fragment.deviceId, progress.element
                )
            )
        }
    }
}
