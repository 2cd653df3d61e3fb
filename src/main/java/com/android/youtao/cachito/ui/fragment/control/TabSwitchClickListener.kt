/*
 * Switches the mode header between tab1 and tab2 while keeping each tab's play state. Tab1's state
 * lives in dailySxActive and dailyPjActive, and tab2's lives in exploreSxActive and
 * explorePjActive. A switch saves the leaving tab's two play icons into its pair, then restores
 * the other pair. Tab 0 selects tab1, and any other value selects tab2.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode

internal class TabSwitchClickListener(
    private val fragment: ControlShiKongFragment,
    private val mode0: CachitoMode,
    private val mode1: CachitoMode,
    private val mode2: CachitoMode,
    private val mode3: CachitoMode,
    private val tab: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (tab) {
            0 -> { // tab1
                val header = fragment.binding.cachitoModeHeader
                // Tapping the tab that is already selected does nothing, so its saved state is not
                // overwritten.
                if (!header.tab1.isSelected) {
                    // ①保存当前 tab 的播放状态
                    fragment.exploreSxActive = header.ivPlayTansuo.isSelected ||
                        header.ivPlayMeiri.isSelected
                    // Tansuo selected saves (true, true), Meiri alone saves (true, false), and
                    // neither saves (false, false). If both are selected, the pair is (true,
                    // true).
                    fragment.explorePjActive = header.ivPlayTansuo.isSelected

                    // ②切换 tab
                    header.tab1.isSelected = true
                    header.tab2.isSelected = false

                    // ③刷新模式显示
                    fragment.loadModeHeaderBackground(mode0, mode1, mode2, mode3)


                    // ④恢复 tab1 的播放状态
                    header.ivPlayTansuo.isSelected =
                        fragment.dailySxActive && fragment.dailyPjActive
                    // Restoring (true, true) selects only Tansuo, (true, false) selects only
                    // Meiri, and any pair with Sx false clears both icons.
                    header.ivPlayMeiri.isSelected =
                        fragment.dailySxActive && !fragment.dailyPjActive
                }
            }
            else -> { // tab2
                val header = fragment.binding.cachitoModeHeader
                if (!header.tab2.isSelected) {
                    // ①保存当前 tab 的播放状态
                    fragment.dailySxActive = header.ivPlayTansuo.isSelected ||
                        header.ivPlayMeiri.isSelected
                    fragment.dailyPjActive = header.ivPlayTansuo.isSelected

                    // ②切换 tab
                    header.tab1.isSelected = false
                    header.tab2.isSelected = true

                    // ③刷新模式显示
                    fragment.loadModeHeaderBackground(mode0, mode1, mode2, mode3)


                    // ④恢复 tab2 的播放状态
                    header.ivPlayTansuo.isSelected =
                        fragment.exploreSxActive && fragment.explorePjActive
                    header.ivPlayMeiri.isSelected =
                        fragment.exploreSxActive && !fragment.explorePjActive
                }
            }
        }
    }
}
