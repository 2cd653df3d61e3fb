/*
 * Handles clicks on the three DIY slots of the tanchun control screen, with `branch` giving the
 * slot index into `diyItems`. Each click flips its own slot and clears the other two, so at most
 * one slot stays selected. It then resets the header play state, mode-adapter playback, switches
 * and voice views, and sets the pause thumb text. Finally it loops the chosen item's
 * `excuteSxCommands` while the slot is selected, or stops the broadcast when the slot is
 * deselected.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

// Toggles one of the three DIY modes ([branch] is its index) and loops its commands while selected.
class ControlTanchunDiyClickHandler(
    val tanchunFragment: ControlTanchunFragment,
    val diyItems: List<DiyItem>,
    val branch: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val v = p1 as View
                // Flipping this slot while forcing the other two to false means a second click on
                // the same slot deselects it.
                tanchunFragment.binding.garviVio1.isSelected = !tanchunFragment.binding.garviVio1.isSelected
                tanchunFragment.binding.garviVio2.isSelected = false
                tanchunFragment.binding.garviVio3.isSelected = false
                // The header, adapter, switch and voice states are cleared on every click,
                // including deselection, so no other playback source stays marked active.
                tanchunFragment.resetHeaderPlayState()
                tanchunFragment.stopModeAdapterPlayback()

                tanchunFragment.clearSwitchChecked()
                tanchunFragment.resetVoicePlayViews()
                tanchunFragment.binding.seekBarSx.setThumbText(tanchunFragment.getString(R.string.control_pause_short))
                if (tanchunFragment.binding.garviVio1.isSelected) {
                    // Reading `diyItems[0]` requires the list to hold at least one item; a shorter
                    // list throws here.
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[0].excuteSxCommands)
                } else {
                    // Deselecting a slot stops the broadcast rather than sending another command.
                    tanchunFragment.stopSxBroadcast()
                }
            }

            1 -> {
                val v = p1 as View
                tanchunFragment.binding.garviVio1.isSelected = false
                tanchunFragment.binding.garviVio2.isSelected = !tanchunFragment.binding.garviVio2.isSelected
                tanchunFragment.binding.garviVio3.isSelected = false
                tanchunFragment.resetHeaderPlayState()
                tanchunFragment.stopModeAdapterPlayback()

                tanchunFragment.clearSwitchChecked()
                tanchunFragment.resetVoicePlayViews()
                tanchunFragment.binding.seekBarSx.setThumbText(tanchunFragment.getString(R.string.control_pause_short))
                if (tanchunFragment.binding.garviVio2.isSelected) {
                    // Reading `diyItems[1]` requires at least two items.
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[1].excuteSxCommands)
                } else {
                    tanchunFragment.stopSxBroadcast()
                }
            }

            else -> {
                // Every branch value other than 0 and 1 toggles the third slot and reads
                // `diyItems[2]`, which requires at least three items.
                val v = p1 as View
                tanchunFragment.binding.garviVio1.isSelected = false
                tanchunFragment.binding.garviVio2.isSelected = false
                tanchunFragment.binding.garviVio3.isSelected = !tanchunFragment.binding.garviVio3.isSelected
                tanchunFragment.resetHeaderPlayState()
                tanchunFragment.stopModeAdapterPlayback()

                tanchunFragment.clearSwitchChecked()
                tanchunFragment.resetVoicePlayViews()
                tanchunFragment.binding.seekBarSx.setThumbText(tanchunFragment.getString(R.string.control_pause_short))
                if (tanchunFragment.binding.garviVio3.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[2].excuteSxCommands)
                } else {
                    tanchunFragment.stopSxBroadcast()
                }
            }
        }
        return Unit
    }
}
