/*
 * Handles clicks on the three custom-mode slots of a control screen, where pos picks the slot: 0,
 * 1, or any other value for the third. Each click selects its slot and deselects the other two, or
 * deselects it if it was already on. It then resets the header tabs, mode lists, switch and play
 * views and sets the bar's thumb text to the pause label. Finally it either loops that item's
 * excuteSxCommands or calls the fragment's stopBroadcast.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/**
 * @param diyItems 模式列表
 * @param pos 模式索引
 */
class ControlTouHuanDiyClickHandler(
    private val fragment: ControlTouHuanFragment,
    private val diyItems: List<DiyItem>,
    private val pos: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        // diyItems must hold at least pos+1 entries when a slot is clicked, since the item is read
        // by a fixed index. The else branch reads index 2 for any pos other than 0 or 1.
        when (pos) {
            0 -> {
                // This slot's state is flipped, not just set, so a second click on a selected slot
                // turns it off and stops the broadcast.
                fragment.binding.garviVio1.isSelected = !fragment.binding.garviVio1.isSelected
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                fragment.resetHeaderTabs()
                fragment.refreshModeLists()
                fragment.resetHfSxSwitch()
                fragment.resetPlayViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                // The check reads the slot's selection after the reset calls, and that value
                // chooses between looping and stopping.
                if (fragment.binding.garviVio1.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[0].excuteSxCommands)
                } else {
                    fragment.stopBroadcast()
                }
            }

            1 -> {
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = !fragment.binding.garviVio2.isSelected
                fragment.binding.garviVio3.isSelected = false
                fragment.resetHeaderTabs()
                fragment.refreshModeLists()
                fragment.resetHfSxSwitch()
                fragment.resetPlayViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                if (fragment.binding.garviVio2.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[1].excuteSxCommands)
                } else {
                    fragment.stopBroadcast()
                }
            }

            else -> {
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                // Every pos other than 0 or 1 lands here and toggles the third slot.
                fragment.binding.garviVio3.isSelected = !fragment.binding.garviVio3.isSelected
                fragment.resetHeaderTabs()
                fragment.refreshModeLists()
                fragment.resetHfSxSwitch()
                fragment.resetPlayViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                if (fragment.binding.garviVio3.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[2].excuteSxCommands)
                } else {
                    fragment.stopBroadcast()
                }
            }
        }
    }
}
