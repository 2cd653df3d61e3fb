/*
 * Handles the Sx seek bar of ControlShiKongFragment. Progress goes into the IntRef and onto the
 * thumb. Releasing the bar clears the other mode controls, stops left playback and starts one BLE
 * broadcast built from the last stored progress.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import kotlin.jvm.internal.Ref

class ShiKongSxBaseModeSeekBarListener(
    private val progressRef: Ref.IntRef,
    private val fragment: ControlShiKongFragment
) : CustomSeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: CustomSeekBar, progress: Int, fromUser: Boolean) {
        progressRef.element = progress
        // Progress below 2 is shown and sent as "paused"
        if (progressRef.element < 2) {
            fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
        } else {
            fragment.binding.seekBarSx.setThumbText(progressRef.element.toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {}

    /**
     * Broadcasting only on release means one drag sends one command, not one per progress step.
     */
    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        fragment.clearSelectModeState()

        fragment.uncheckSxSwitch()
        fragment.resetExploreTabState()
        fragment.stopLeftPlayback()
        // Progress 0 or 1 broadcasts sxBroadcastCode, and progress 7, for example, broadcasts
        // getSxCommandByProgress(deviceId, 7). Both calls pass false as the second argument, where
        // the Pj listener passes true.
        if (progressRef.element < 2) {
            BleAdvertiserHelper.startBroadcast(
                fragment.sxBroadcastCode,
                false,
                true
            )
        } else {
            BleAdvertiserHelper.startBroadcast(
                getSxCommandByProgress(
                    fragment.deviceId,
                    progressRef.element
                ),
                false,
                true
            )
        }
    }
}
