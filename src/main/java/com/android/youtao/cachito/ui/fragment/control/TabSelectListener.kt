/*
 * Handles a click on one of the two mode header tabs of ControlCommonFragment. A click on the tab
 * that is already selected does nothing. Otherwise it swaps the tab selection, reloads the four
 * mode pictures and clears the selected state of both play buttons. If a broadcast is running, it
 * restarts it with the code for the new tab.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/**
 * 模式选项卡选择监听器
 */
class TabSelectListener(
    private val fragment: ControlCommonFragment,
    private val firstMode: CachitoMode?,
    private val secondMode: CachitoMode?,
    private val thirdMode: CachitoMode?,
    private val fourthMode: CachitoMode?,
    private val tabPosition: Int // 0: tab1, 其他: tab2
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.run {
            if (tabPosition == 0) {
                // This early return keeps a repeated tap from reloading the pictures or restarting
                // the broadcast.
                if (binding.cachitoModeHeader.tab1.isSelected) return
                binding.cachitoModeHeader.tab1.isSelected = true
                binding.cachitoModeHeader.tab2.isSelected = false
            } else {
                if (binding.cachitoModeHeader.tab2.isSelected) return
                binding.cachitoModeHeader.tab1.isSelected = false
                binding.cachitoModeHeader.tab2.isSelected = true
            }
            loadModePictures(firstMode, secondMode, thirdMode, fourthMode)
            binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
            binding.cachitoModeHeader.ivPlayMeiri.isSelected = false

            // 正在广播时，按新选项卡重新发起广播
            if (isPlaying) {
                if (tabPosition == 0) {
                    BleAdvertiserHelper.startBroadcast(pjModeCode, true)
                } else {
                    BleAdvertiserHelper.startBroadcast(baseModeCode)
                }
            }
        }
    }
}
