/*
 * Toggles play for one mode from either play button of ControlShiKongFragment. Kind 0 drives the
 * right (Pj) side, and any other kind drives the left (Sx) side. Each tap resets that side's seek
 * bar, tab, selection and switch, and then flips mode.click. It then moves the adapter's
 * highlighted position and the button's selected state. Finally it either loops the mode's
 * commands or falls back to that side's fixed broadcast code.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

internal class ModeToggleClickListener(
    private val fragment: ControlShiKongFragment,
    private val mode: CachitoMode,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            // The right side passes true as the second broadcast argument, while the left side
            // passes false.
            0 -> {
                // 播放按钮（右侧）
                fragment.resetPjSeekBar()
                fragment.resetDailyTabState()
                fragment.clearSelectModeState()

                fragment.uncheckPjSwitch()
                mode.click = !mode.click
                // Example: a mode at index 2 turning on sets pjPosition to 2, and turning it off
                // sets pjPosition to -1. If the mode is not in the list, the adapter is left
                // untouched, but the broadcast still changes.
                val idx = fragment.modeAdapter.cachitoModes.indexOf(mode)
                if (idx != -1) {
                    fragment.modeAdapter.pjPosition = if (mode.click) idx else -1
                    fragment.modeAdapter.notifyItemChanged(idx)
                }
                if (mode.click) {
                    fragment.binding.ivPlayRight.isSelected = true
                    fragment.updateWaveVisibility()
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands, true)
                } else {
                    fragment.binding.ivPlayRight.isSelected = false
                    fragment.updateWaveVisibility()
                    BleAdvertiserHelper.startBroadcast(
                        fragment.pjBroadcastCode,
                        true,
                    )
                }
            }

            else -> {
                // 播放按钮（左侧）
                fragment.resetSxSeekBar()
                fragment.resetExploreTabState()
                fragment.clearSelectModeState()

                fragment.uncheckSxSwitch()
                mode.click = !mode.click
                // The left branch looks the mode up in adapter items, while the right branch uses
                // cachitoModes.
                val idx = fragment.modeAdapter.items.indexOf(mode)
                if (idx != -1) {
                    fragment.modeAdapter.sxPosition = if (mode.click) idx else -1
                    fragment.modeAdapter.notifyItemChanged(idx)
                }
                if (mode.click) {
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateWaveVisibility()
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands, false)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateWaveVisibility()
                    BleAdvertiserHelper.startBroadcast(
                        fragment.sxBroadcastCode,
                        false,
                    )
                }
            }
        }
    }
}
