/*
 * Handles the Pj seek bar of ControlShiKongFragment. Each progress change is stored in the IntRef
 * and shown on the thumb. Releasing the bar resets the fragment's other mode controls and starts
 * one BLE broadcast built from the last stored value. The IntRef is passed in, so whoever created
 * it can read the same progress.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import kotlin.jvm.internal.Ref

class ShiKongPjBaseModeSeekBarListener(
    private val progressRef: Ref.IntRef,
    private val fragment: ControlShiKongFragment
) : CustomSeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
        progressRef.element = progress
        // The numeric label is set first, then overwritten below when progress is 0 or 1.
        fragment.binding.seekBarPj.setThumbText(progressRef.element.toString())
        // Progress below 2 is shown and sent as "paused"
        if (progress < 2) {
            fragment.binding.seekBarPj.setThumbText(
                fragment.getString(R.string.control_pause_short)
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        fragment.clearSelectModeState()

        fragment.uncheckPjSwitch()
        fragment.resetDailyTabState()
        fragment.stopRightPlayback()
        // Uses the value last stored by onProgressChanged: progress 1 broadcasts pjBroadcastCode,
        // and progress 5 broadcasts getPjCommandByProgress(deviceId, 5).
        if (progressRef.element < 2) {
            BleAdvertiserHelper.startBroadcast(
                fragment.pjBroadcastCode,
                true,
                true
            )
        } else {
            BleAdvertiserHelper.startBroadcast(
                getPjCommandByProgress(
                    fragment.deviceId,
                    progressRef.element
                ),
                true,
                true
            )
        }
    }
}
