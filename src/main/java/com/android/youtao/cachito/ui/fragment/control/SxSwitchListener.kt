/*
 * Reacts to the on/off state of a switch on one of three control fragments. kind selects
 * ControlCommonFragment (0), ControlTanchunFragment (1) or ControlTouHuanFragment (any other
 * value). Turning the switch on starts the fragment's lazily created gear or accelerometer manager
 * and resets the fragment's other controls. Turning it off stops that manager, shows 0% and
 * broadcasts a stop command for deviceId unless a flag suppresses it. The fragment is cast to the
 * type matching kind, so a mismatched pair throws ClassCastException.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.widget.CompoundButton
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class SxSwitchListener(private val fragment: BaseViewBindingFragment<*>, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = this.fragment as ControlCommonFragment
                val binding = fragment.binding
                if (isChecked) {
                    // Reading gearManagerLazy.value creates the manager on first access, before
                    // start is called.
                    fragment.gearManagerLazy.value.start()
                    fragment.resetSeekBars()
                    fragment.resetTabSelection()
                    fragment.refreshAdapters()
                    fragment.resetVoiceViews()
                    fragment.resetDiySelection()
                } else {
                    fragment.gearManagerLazy.value.stop()
                    // 使用 ViewBinding 设置 TextView 文本
                    binding.tvHfSxValue.text = "0%"
                    // While ignoreSwitchEvents is true, the stop broadcast is skipped, so
                    // unchecking only stops the manager and resets the label.
                    if (!fragment.ignoreSwitchEvents) {
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(fragment.deviceId),
                            false
                        )
                    }
                }
            }

            1 -> {
                val fragment = this.fragment as ControlTanchunFragment
                val binding = fragment.binding
                if (isChecked) {
                    fragment.gearManagerLazy.value.start()
                    fragment.resetSxSeekBar()
                    fragment.resetHeaderPlayState()
                    fragment.stopModeAdapterPlayback()
                    fragment.resetVoicePlayViews()
                    fragment.resetGarviVioSelection()
                } else {
                    fragment.gearManagerLazy.value.stop()
                    // 使用 ViewBinding 设置 TextView 文本
                    binding.tvHfSxValue.text = "0%"
                    // While switchUpdating is true, no stop command is broadcast; the manager is
                    // still stopped and the label still reads 0%.
                    if (!fragment.switchUpdating) {
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(fragment.deviceId),
                            false
                        )
                    }
                }
            }

            else -> {
                val fragment = this.fragment as ControlTouHuanFragment
                val binding = fragment.binding
                if (isChecked) {
                    // Same sequence as the other kinds, using accelerometerManager and this
                    // fragment's own reset methods.
                    fragment.accelerometerManager.value.start()
                    fragment.resetSxSeekBar()
                    fragment.resetHeaderTabs()
                    fragment.refreshModeLists()
                    fragment.resetPlayViews()
                    fragment.resetDiyModes()
                } else {
                    fragment.accelerometerManager.value.stop()
                    // 使用 ViewBinding 设置 TextView 文本
                    binding.tvHfSxValue.text = "0%"
                    // switchUpdating suppresses only the stop broadcast here as well.
                    if (!fragment.switchUpdating) {
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(fragment.deviceId),
                            false
                        )
                    }
                }
            }
        }
    }
}
