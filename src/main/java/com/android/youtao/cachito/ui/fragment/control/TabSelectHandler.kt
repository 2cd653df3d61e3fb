/*
 * Click callback for the two header tabs of ControlDaXiuFragment. Tapping the tab that is already
 * selected does nothing. Otherwise it saves the outgoing tab's header button state into that tab's
 * LeftPlaying and RightPlaying fields and swaps the tab selection. It then refreshes the mode
 * images and restores the incoming tab's saved button state, using the same encoding that
 * PlayButtonHandler writes.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode

class TabSelectHandler(
    val fragment: ControlDaXiuFragment,
    val firstMode: CachitoMode,
    val secondMode: CachitoMode,
    val thirdMode: CachitoMode,
    val fourthMode: CachitoMode,
    val caseIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            0 -> {
                if (!fragment.binding.cachitoModeHeader.tab1.isSelected) {
                    // 保存当前侧状态
                    fragment.tab2LeftPlaying = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected || fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.tab2RightPlaying = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    // 选中 tab1，取消 tab2
                    fragment.binding.cachitoModeHeader.tab1.isSelected = true
                    fragment.binding.cachitoModeHeader.tab2.isSelected = false
                    // This runs after the tab flags change, and all four modes are passed on
                    // either tab.
                    fragment.updateModeImages(firstMode, secondMode, thirdMode, fourthMode)
                    // 使用保存的 tab1 的播放状态
                    fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = fragment.tab1LeftPlaying && fragment.tab1RightPlaying
                    fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = fragment.tab1LeftPlaying && !fragment.tab1RightPlaying

                }
            }

            else -> {
                if (!fragment.binding.cachitoModeHeader.tab2.isSelected) {
                    // 保存当前侧状态
                    fragment.tab1LeftPlaying = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected || fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.tab1RightPlaying = fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected

                    fragment.binding.cachitoModeHeader.tab1.isSelected = false
                    fragment.binding.cachitoModeHeader.tab2.isSelected = true

                    fragment.updateModeImages(firstMode, secondMode, thirdMode, fourthMode)
                    // 使用保存的 tab2 的播放状态
                    fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = fragment.tab2LeftPlaying && fragment.tab2RightPlaying
                    fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = fragment.tab2LeftPlaying && !fragment.tab2RightPlaying
                }
            }
        }
    }

}
