/*
 * Reacts to the two Hf switches of ControlShikong35Fragment: index 0 is swHfSx and any other index
 * is swHfPj. Turning a switch on needs an authenticated device, starts the shared accelerometer
 * gear manager and resets the competing inputs on that side. Turning it off resets the side's
 * percent label and sends its stop command. Because both switches share the one manager, it stops
 * only once both are off.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.widget.CompoundButton
import com.android.youtao.cachito.databinding.FragmentControlShikong35Binding
import com.android.youtao.cachito.utils.ble.BLEConnect

internal class SwitchCheckedListener(
    private val fragment: ControlShikong35Fragment,
    private val index: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val binding = fragment.binding as FragmentControlShikong35Binding
        // 未认证禁止开启
        when (index) {
            0 -> {
                // When the device is not authenticated, the switch is reverted and nothing else
                // runs.
                if (isChecked && !BLEConnect.getInstance().checkDeviceAuthenticated()) {
                    binding.swHfSx.isChecked = false
                    return
                }
                if (isChecked) {
                    // Reading value of the Kotlin Lazy creates the manager on first use.
                    fragment.accelerometerGearManagerLazy.value.start()
                    fragment.resetSxSeekBar()
                    fragment.resetTab1State()
                    fragment.stopLeftPlayback()
                    fragment.clearDiySelection()
                } else {
                    // The manager keeps running while swHfPj is still on, so turning one switch
                    // off does not cut off the other.
                    if (!binding.swHfPj.isChecked) {
                        fragment.accelerometerGearManagerLazy.value.stop()
                    }
                    binding.tvHfSxValue.text = "0%"
                    // While switchUpdating is set, the label still resets but no stop command is
                    // sent.
                    if (!fragment.switchUpdating) {
                        BLEConnect.getInstance().sendConnectCommand(fragment.sxCommandUuid, false)
                    }
                }
            }

            else -> {
                // This branch mirrors index 0 for swHfPj, using the pj resets, pjCommandUuid and
                // the flag true.
                if (isChecked && !BLEConnect.getInstance().checkDeviceAuthenticated()) {
                    binding.swHfPj.isChecked = false
                    return
                }
                if (isChecked) {
                    fragment.accelerometerGearManagerLazy.value.start()
                    fragment.resetPjSeekBar()
                    fragment.resetTab2State()
                    fragment.stopRightPlayback()
                    fragment.clearDiySelection()
                } else {
                    // The manager stops only if swHfSx is also off.
                    if (!binding.swHfSx.isChecked) {
                        fragment.accelerometerGearManagerLazy.value.stop()
                    }
                    binding.tvHfPjValue.text = "0%"
                    if (!fragment.switchUpdating) {
                        BLEConnect.getInstance().sendConnectCommand(fragment.pjCommandUuid, true)
                    }
                }
            }
        }
    }
}
