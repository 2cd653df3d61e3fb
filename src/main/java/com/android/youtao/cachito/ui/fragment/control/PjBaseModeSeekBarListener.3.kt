/*
 * Listens to the fragment's seekBarPj slider. While the thumb moves, it stores the latest progress
 * in a shared IntRef and labels the thumb. On release, it clears the DIY selection, resets the Pj
 * switch and tab 2, stops right playback, then sends a BLE command chosen from the stored
 * progress.
 */
package com.android.youtao.cachito.ui.fragment.control

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.ui.view.CustomSeekBar
import com.android.youtao.cachito.utils.ble.BLEConnect

import kotlin.jvm.internal.Ref

class Shikong35PjBaseModeSeekBarListener(

    private val progress: Ref.IntRef,
    val fragment: ControlShikong35Fragment
) : CustomSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: CustomSeekBar, progressNew: Int, fromUser: Boolean) {
        progress.element = progressNew
        fragment.binding.seekBarPj.setThumbText(progress.element.toString())

        // Values below 2 mean pause, so the number just set is overwritten: progress 1 shows the
        // pause string, while 5 keeps showing 5.
        if (progressNew < 2) {
            fragment.binding.seekBarPj.setThumbText(fragment.getString(R.string.control_pause))
        }
    }

    override fun onStartTrackingTouch(seekBar: CustomSeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: CustomSeekBar) {

        fragment.apply {
            clearDiySelection()

            resetPjSwitch()
            resetTab2State()
            stopRightPlayback()

            // Progress 0 or 1 sends pjCommandUuid. From 2 up, for example 7, the command comes
            // from getPjCommandByProgress for this device and progress. Both branches pass true as
            // the second argument.
            if (progress.element < 2) {
                BLEConnect.getInstance().sendConnectCommand(pjCommandUuid, true)
            } else {
                BLEConnect.getInstance().sendConnectCommand(
                    getPjCommandByProgress(
                        deviceId,
                        progress.element
                    ), true
                )
            }
        }


    }
}
