/*
 * Toggles playback of one mode from the left (index 0) or right (any other index) play button of
 * ControlShikong35Fragment. It first resets the side's seek bar, tab state, DIY selection and
 * switch. It then flips mode.click and syncs the adapter's sxPosition or pjPosition and row.
 * Finally it sends the mode's commands as a loop, or the side's stop command.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlShikong35Binding
import com.android.youtao.cachito.utils.ble.BLEConnect

internal class PlayToggleListener(
    private val fragment: ControlShikong35Fragment,
    private val mode: CachitoMode,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        val binding = fragment.binding as FragmentControlShikong35Binding
        when (index) {
            0 -> {
                // The resets run before the toggle so that the sx seek bar, switch and DIY
                // selection stop competing with this mode.
                fragment.resetSxSeekBar()
                fragment.resetTab1State()
                fragment.clearDiySelection()
                fragment.resetSxSwitch()
                val newClick = !mode.click
                mode.click = newClick
                // The sx side looks the mode up in items, while the pj side uses cachitoModes.
                val pos = fragment.modeAdapter.items.indexOf(mode)
                // A mode not found in the list still toggles and sends its command, but no adapter
                // row or position changes.
                if (pos != -1) {
                    // -1 clears the sx highlight when playback turns off; otherwise the mode's row
                    // is marked.
                    fragment.modeAdapter.sxPosition = if (newClick) pos else -1
                    fragment.modeAdapter.notifyItemChanged(pos)
                }
                if (newClick) {
                    binding.ivPlayLeft.isSelected = true
                    fragment.updateWaveAnimation()
                    BLEConnect.getInstance().sendConnectLooperCommand(mode.commands, false)
                } else {
                    binding.ivPlayLeft.isSelected = false
                    fragment.updateWaveAnimation()
                    BLEConnect.getInstance().sendConnectCommand(fragment.sxCommandUuid, false)
                }
            }

            else -> {
                fragment.resetPjSeekBar()
                fragment.resetTab2State()
                fragment.clearDiySelection()
                fragment.resetPjSwitch()
                val newClick = !mode.click
                mode.click = newClick
                val pos = fragment.modeAdapter.cachitoModes.indexOf(mode)
                if (pos != -1) {
                    // Example: turning on the mode at row 3 sets pjPosition to 3 and redraws row
                    // 3; turning it off sets pjPosition to -1.
                    fragment.modeAdapter.pjPosition = if (newClick) pos else -1

                    fragment.modeAdapter.notifyItemChanged(pos)
                }
                // The right button's selected state follows newClick before updateWaveAnimation
                // runs, and false/true in the BLE calls separates the sx and pj sides.
                if (newClick) {
                    binding.ivPlayRight.isSelected = true
                    fragment.updateWaveAnimation()
                    BLEConnect.getInstance().sendConnectLooperCommand(mode.commands, true)
                } else {
                    binding.ivPlayRight.isSelected = false
                    fragment.updateWaveAnimation()
                    BLEConnect.getInstance().sendConnectCommand(fragment.pjCommandUuid, true)
                }
            }
        }
    }
}
