/*
 * Drives the Pj seek bar. Each move stores the value in the IntRef shared with the fragment and
 * updates the thumb label. Releasing the thumb resets the fragment's other selections, then
 * advertises one BLE command built from the final value.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import kotlin.jvm.internal.Ref

class PjBaseModeSeekBarListener(
    val progress: Ref.IntRef, val fragment: ControlCommonFragment
) : CustomSeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: CustomSeekBar, newProgress: Int, fromUser: Boolean) {
        progress.element = newProgress
        // Shows the number first; for progress 0 or 1 the block just below overwrites it with the
        // pause label.
        fragment.binding.seekBarPj.setThumbText(progress.element.toString())
        // Values below 2 stand for the paused state
        if (newProgress < 2) {
            fragment.binding.seekBarPj.setThumbText(fragment.getString(R.string.control_pause_short))
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {
        fragment.resetDiySelection()
        fragment.refreshAdapters()
        fragment.resetVoiceViews()
        fragment.resetTabSelection()
        // Reads the shared IntRef, so the last value seen by onProgressChanged decides the
        // command. For example, 5 goes through getPjCommandByProgress with deviceId, while 1 sends
        // pjModeCode.
        if (progress.element < 2) {
            BleAdvertiserHelper.startBroadcast(fragment.pjModeCode, true)
        } else {
            BleAdvertiserHelper.startBroadcast(
                getPjCommandByProgress(
                    fragment.deviceId, progress.element
                ), true
            )
        }
    }

}
