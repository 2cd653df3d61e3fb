/*
 * Listens to the fragment's seekBarSx slider. While the thumb moves, it stores the latest progress
 * in a shared IntRef and labels the thumb. On release, it clears the DIY selection, resets the Sx
 * switch and tab 1, stops left playback, then sends a BLE command chosen from the stored progress.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BLEConnect

import kotlin.jvm.internal.Ref

class Shikong35SxBaseModeSeekBarListener(

    private val progress: Ref.IntRef,
    val fragment: ControlShikong35Fragment
) : CustomSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: CustomSeekBar, progressNew: Int, fromUser: Boolean) {
        progress.element = progressNew

        // The label is set once per change: the pause string below 2, otherwise the number. For
        // example, 0 shows pause and 4 shows 4.
        if (progressNew < 2) {
            fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause))
        } else {
            fragment.binding.seekBarSx.setThumbText(progress.element.toString())
        }

    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

        fragment.apply {

            clearDiySelection()

            resetSxSwitch()
            resetTab1State()
            stopLeftPlayback()

            // Progress below 2 sends sxCommandUuid. Otherwise, for example at 4,
            // getSxCommandByProgress maps the device and progress to a command. Both branches pass
            // false, where the Pj listener passes true.
            if (progress.element < 2) {
                BLEConnect.getInstance().sendConnectCommand(sxCommandUuid, false)
            } else {
                BLEConnect.getInstance().sendConnectCommand(
                    getSxCommandByProgress(
                        deviceId,
                        progress.element
                    ), false
                )
            }
        }

    }
}
