/*
 * Handles the two manual-control switches: index 0 drives the Sx channel, and any other index
 * drives the Rtd channel. Both share the fragment's single accelerometer manager. Checking a
 * switch starts the accelerometer and clears that channel's seek bar, mode play state, playback
 * and slot selection, so accelerometer progress then drives the channel. Unchecking resets the
 * label to "0%" and sends a stop broadcast. The broadcast is skipped while the fragment's
 * suppressSwitchListener flag is set, which lets switches be unchecked without sending anything.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.widget.CompoundButton
import com.android.youtao.cachito.ext.getPjCommandByProgress
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class SwitchCheckListener(
    private val fragment: ControlShikong4Fragment,
    private val switchIndex: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (switchIndex) {
            0 -> {
                val accelerometerManager = fragment.accelerometerManager
                if (isChecked) {
                    fragment.resetSxSeekBar()
                    accelerometerManager.start()
                    fragment.resetSuctionPlayState()
                    fragment.stopSxPlayback()
                    fragment.resetGarviVioSelection()
                } else {
                    // The accelerometer stops only when the other switch is also off, because both
                    // channels read from it.
                    if (!fragment.binding.swHfRtd.isChecked) {
                        accelerometerManager.stop()
                    }
                    fragment.binding.tvHfSxValue.text = "0%"
                    // Skipped while the suppress flag is set; the label is still reset to "0%"
                    // either way.
                    if (!fragment.suppressSwitchListener) {
                        BleAdvertiserHelper.startBroadcast(fragment.stopShortCommand, false)
                    }
                }
            }

            else -> {
                val accelerometerManager = fragment.accelerometerManager
                if (isChecked) {
                    accelerometerManager.start()
                    fragment.resetPjSeekBar()
                    fragment.resetInsertionPlayState()
                    fragment.stopPjPlayback()
                    fragment.resetGarviVioSelection()
                } else {
                    if (!fragment.binding.swHfSx.isChecked) {
                        accelerometerManager.stop()
                    }
                    fragment.binding.tvHfRtdValue.text = "0%"
                    if (!fragment.suppressSwitchListener) {
                        // Off for this channel sends the Pj command for progress 0 built with the
                        // fragment's device id.
                        BleAdvertiserHelper.startBroadcast(
                            getPjCommandByProgress(
                                fragment.deviceId,
                                0
                            ),
                            true
                        )
                    }
                }
            }
        }
    }
}
