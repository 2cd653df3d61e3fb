/*
 * Handles a tap on one of three DIY buttons in a ControlCommonFragment. The tapped button's
 * selected state is toggled and the other two are cleared. The fragment's tabs, adapters, switch,
 * voice views and seek-bar thumb text are then reset. If the button ends up selected, the matching
 * DIY item's commands are looped over BLE; if not, the fragment's own broadcasting is restarted.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/**
 * Index picks the button and the diyItems entry to use, so diyItems must hold an entry at that
 * position.
 */
class ControlCommonDiyClick(
    private val fragment: ControlCommonFragment,
    private val diyItems: List<DiyItem>,
    private val index: Int,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        // The non-null cast throws if the click passes null or something that is not a View.
        val v = param as View
        // Only 0 and 1 are matched directly; every other index, including negative ones, acts on
        // the third button and diyItems[2].
        when (index) {
            0 -> {
                // Tapping the same button twice first selects it and loops its commands, then
                // deselects it and falls back to fragment.startBroadcasting().
                fragment.binding.garviVio1.isSelected = !fragment.binding.garviVio1.isSelected
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = false
                // These resets run before the broadcast choice, so no other mode stays marked as
                // active when the DIY commands start.
                fragment.resetTabSelection()
                fragment.refreshAdapters()
                fragment.resetSwitch()
                fragment.resetVoiceViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))

                if (fragment.binding.garviVio1.isSelected) {
                    // This throws IndexOutOfBounds if diyItems is empty.
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[0].excuteSxCommands)
                } else fragment.startBroadcasting()
            }
            1 -> {
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = !fragment.binding.garviVio2.isSelected
                fragment.binding.garviVio3.isSelected = false
                fragment.resetTabSelection()
                fragment.refreshAdapters()
                fragment.resetSwitch()
                fragment.resetVoiceViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))

                if (fragment.binding.garviVio2.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[1].excuteSxCommands)
                } else fragment.startBroadcasting()
            }
            else -> {
                fragment.binding.garviVio1.isSelected = false
                fragment.binding.garviVio2.isSelected = false
                fragment.binding.garviVio3.isSelected = !fragment.binding.garviVio3.isSelected
                fragment.resetTabSelection()
                fragment.refreshAdapters()
                fragment.resetSwitch()
                fragment.resetVoiceViews()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))

                if (fragment.binding.garviVio3.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(diyItems[2].excuteSxCommands)
                } else fragment.startBroadcasting()
            }
        }
    }
}
