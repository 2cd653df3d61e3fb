/*
 * Switches the mode header between its two tabs while keeping a separate play state for each. Tab1
 * is paired with the suction fields on the fragment and tab2 with the insertion fields. Before
 * leaving a tab, the current play-button selection is saved into that tab's fields. The newly
 * shown tab's buttons are then restored from its own fields. For example, if Meiri is playing on
 * tab2, switching to tab1 saves insertionAllPlaying true and insertionLeftPlaying false. Switching
 * back later reselects Meiri, because all && !left is true.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode

/**
 * @description 点击事件相关
 */
class ModeTabClickListener(
    private val fragment: ControlShikong4Fragment,
    private val oneList: CachitoMode,
    private val twoList: CachitoMode,
    private val threeList: CachitoMode,
    private val fourList: CachitoMode,
    private val onClickType: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = fragment.binding

        when (onClickType) {
            0 -> {
                // Clicking the tab that is already selected returns early, so the saved state is
                // not overwritten with the restored one.
                if (binding.cachitoModeHeader.tab1.isSelected) return
                fragment.insertionAllPlaying =
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected ||
                            binding.cachitoModeHeader.ivPlayMeiri.isSelected
                fragment.insertionLeftPlaying = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                binding.cachitoModeHeader.tab1.isSelected = true
                binding.cachitoModeHeader.tab2.isSelected = false
                // Both branches load the same four modes, which were captured when the listener
                // was built.
                fragment.loadModeImages(
                    caveScene = oneList,
                    dailyScene = twoList,
                    caveLayer = threeList,
                    dailyLayer = fourList
                )
                // Left playing stands for Tansuo and its absence for Meiri, so at most one button
                // comes back selected.
                binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    fragment.suctionAllPlaying && fragment.suctionLeftPlaying
                binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    fragment.suctionAllPlaying && !fragment.suctionLeftPlaying
            }

            else -> {
                if (binding.cachitoModeHeader.tab2.isSelected) return
                fragment.suctionAllPlaying =
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected ||
                            binding.cachitoModeHeader.ivPlayMeiri.isSelected
                fragment.suctionLeftPlaying = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                binding.cachitoModeHeader.tab1.isSelected = false
                binding.cachitoModeHeader.tab2.isSelected = true
                fragment.loadModeImages(
                    caveScene = oneList,
                    dailyScene = twoList,
                    caveLayer = threeList,
                    dailyLayer = fourList
                )
                binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    fragment.insertionAllPlaying && fragment.insertionLeftPlaying
                binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    fragment.insertionAllPlaying && !fragment.insertionLeftPlaying
            }
        }
    }
}
