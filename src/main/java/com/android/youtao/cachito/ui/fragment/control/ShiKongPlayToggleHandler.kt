/*
 * Handles the header buttons of ControlShiKongFragment: type 0 saves a mode, type 1 is the tansuo
 * play button, and any other type is the meiri play button. The two play buttons exclude each
 * other, since each press deselects the other button and then toggles its own. The selected tab
 * picks the side: tab1 drives the sx side with tab1Mode and a false flag, while any other tab
 * drives the pj side with tab2Mode and a true flag. A selected button starts a looping broadcast
 * of the mode's commands, and a deselected one broadcasts the side's fixed code. Both modes are
 * captured when the handler is built, so they reflect the modes at that time.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/** 时空控制页模式头部按钮点击处理器 */
class ShiKongPlayToggleHandler(
    val fragment: ControlShiKongFragment,
    val tab1Mode: CachitoMode?,
    val tab2Mode: CachitoMode?,
    val actionType: Int // 0=保存模式, 1=探索播放按钮, 其他=每日播放按钮
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (actionType) {
            0 -> {
                // 根据选中 Tab 保存对应模式
                val selectedMode = if (fragment.binding.cachitoModeHeader.tab1.isSelected) tab1Mode else tab2Mode
                if (selectedMode != null) {
                    fragment.loveMeiyis(selectedMode.id)

                }
            }
            1 -> {
                // 探索播放/停止按钮
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                // Clearing meiri first, then flipping tansuo, keeps at most one play button
                // selected.
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = !fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                if (fragment.binding.cachitoModeHeader.tab1.isSelected) { // tab1 选中
                    // exploreSxActive follows tansuo's new state, while explorePjActive is set
                    // true here and false in the meiri branch, so it records which button was last
                    // pressed on tab1.
                    fragment.exploreSxActive = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.explorePjActive = true
                    // The slider, switch and left playback on the same side are cleared before the
                    // broadcast starts.
                    fragment.resetSxSeekBar()
                    fragment.uncheckSxSwitch()
                    fragment.stopLeftPlayback()
                    if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        // tab1Mode may be null, and its commands are then passed as null.
                        BleAdvertiserHelper.startLoopBroadcast(tab1Mode?.commands, false)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.sxBroadcastCode, false)
                    }
                } else { // 其他 Tab 选中
                    // dailyPjActive is true for tansuo and false for meiri, mirroring
                    // explorePjActive on tab1.
                    fragment.dailySxActive = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.dailyPjActive = true
                    fragment.resetPjSeekBar()
                    fragment.uncheckPjSwitch()
                    fragment.stopRightPlayback()
                    if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(tab2Mode?.commands, true)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.pjBroadcastCode, true)
                    }
                }
            }
            else -> {
                // 每日播放/停止按钮
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                // The same exclusive toggle as tansuo, with the roles of the two buttons swapped.
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = !fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                if (fragment.binding.cachitoModeHeader.tab1.isSelected) { // tab1 选中
                    fragment.exploreSxActive = fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.explorePjActive = false
                    fragment.resetSxSeekBar()
                    fragment.uncheckSxSwitch()
                    fragment.stopLeftPlayback()
                    if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(tab1Mode?.commands, false)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.sxBroadcastCode, false)
                    }
                } else { // 其他 Tab 选中
                    fragment.dailySxActive = fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.dailyPjActive = false
                    fragment.resetPjSeekBar()
                    fragment.uncheckPjSwitch()
                    fragment.stopRightPlayback()
                    if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(tab2Mode?.commands, true)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.pjBroadcastCode, true)
                    }
                }
            }
        }
    }
}
