/*
 * Listens to the two gravity switches, with switchType 0 for sx and any other value for pj.
 * Checking a switch starts the shared accelerometer manager and clears the same side's slider,
 * tab, playback and mode selection. Unchecking resets the label to 0% and, unless
 * ignoreSwitchEvents is set, broadcasts that side's code.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.widget.CompoundButton
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/** sx/pj 重力感应开关监听器 */
class ShiKongSwitchListener(
    val fragment: ControlShiKongFragment,
    val switchType: Int // 0=sx, 其他=pj
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (switchType) {
            0 -> {
                if (isChecked) {
                    // start() is called even when the other switch already has the manager
                    // running.
                    fragment.accelerometerGearManager.value.start()
                    fragment.resetSxSeekBar()
                    fragment.resetExploreTabState()
                    fragment.stopLeftPlayback()
                    fragment.clearSelectModeState()

                } else {
                    // The manager is shared, so it stops only when pj is also off; with both on,
                    // unchecking sx keeps it running.
                    if (!fragment.binding.swHfPj.isChecked) fragment.accelerometerGearManager.value.stop()
                    fragment.binding.tvHfSxValue.text = "0%"
                    // While ignoreSwitchEvents is set, unchecking skips the broadcast.
                    if (!fragment.ignoreSwitchEvents) BleAdvertiserHelper.startBroadcast(fragment.sxBroadcastCode, false)
                }
            }
            else -> {
                if (isChecked) {
                    fragment.accelerometerGearManager.value.start()
                    fragment.resetPjSeekBar()
                    fragment.resetDailyTabState()
                    fragment.stopRightPlayback()
                    fragment.clearSelectModeState()

                } else {
                    // The mirror of the sx case: the manager stops only when sx is also off.
                    if (!fragment.binding.swHfSx.isChecked) fragment.accelerometerGearManager.value.stop()
                    fragment.binding.tvHfPjValue.text = "0%"
                    if (!fragment.ignoreSwitchEvents) BleAdvertiserHelper.startBroadcast(fragment.pjBroadcastCode, true)
                }
            }
        }
    }
}
