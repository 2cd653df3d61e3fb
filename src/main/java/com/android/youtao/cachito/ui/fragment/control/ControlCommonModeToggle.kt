package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/**
 * Play button of the mode card in [ControlCommonFragment]: switches [mode] on (its commands loop)
 * or off (the base code is sent again), and marks its row in the list while it plays.
 */
class ControlCommonModeToggle(
    private val mode: CachitoMode,
    private val fragment: ControlCommonFragment,
) : (View) -> Unit {
    override fun invoke(v: View) {
        mode.click = !mode.click
        val index = fragment.adapter.items.indexOf(mode)
        // A mode no longer in the list only changes the broadcast.
        if (index != -1) {
            fragment.adapter.sxPosition = if (mode.click) index else -1
            fragment.adapter.notifyItemChanged(index)
        }
        fragment.binding.ivPlayLeft.isSelected = mode.click
        fragment.updateVoiceWave()
        if (mode.click) {
            BleAdvertiserHelper.startLoopBroadcast(mode.commands)
        } else {
            BleAdvertiserHelper.startBroadcast(fragment.baseModeCode)
        }
    }
}
