/*
 * Switches the mode header of ControlShikong35Fragment between tab 1 (index 0) and tab 2 (any
 * other index). The two Tansuo and Meiri play buttons are shared by both tabs. Before switching,
 * it saves the buttons into the leaving tab's running and stopped flags. After reloading the
 * header pictures, it rebuilds the buttons from the entering tab's flags, which PlayButtonListener
 * sets the same way.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlShikong35Binding

internal class TabSwitchListener(
    private val fragment: ControlShikong35Fragment,
    private val firstMode: CachitoMode,
    private val secondMode: CachitoMode,
    private val thirdMode: CachitoMode,
    private val fourthMode: CachitoMode,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        val binding = fragment.binding as FragmentControlShikong35Binding
        when (index) {
            0 -> {
                // Tapping the tab that is already selected returns at once, which keeps the
                // current tab's buttons from being saved into the other tab's flags.
                if (binding.cachitoModeHeader.tab1.isSelected) return
                // Running means either button is on, and stopped means Tansuo is on. Example: only
                // Meiri on gives tab2Running true and tab2Stopped false.
                fragment.tab2Running =
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected || binding.cachitoModeHeader.ivPlayMeiri.isSelected
                fragment.tab2Stopped = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                binding.cachitoModeHeader.tab1.isSelected = true
                binding.cachitoModeHeader.tab2.isSelected = false
                fragment.loadHeaderPictures(firstMode, secondMode, thirdMode, fourthMode)
                // Restores tab 1: Tansuo shows only when running and stopped, Meiri only when
                // running and not stopped, and both stay off when tab 1 was idle.
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = fragment.tab1Running && fragment.tab1Stopped
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = fragment.tab1Running && !fragment.tab1Stopped
            }

            else -> {
                // Mirrors index 0: tab 1's buttons are saved and tab 2's are restored.
                if (binding.cachitoModeHeader.tab2.isSelected) return
                fragment.tab1Running =
                    binding.cachitoModeHeader.ivPlayTansuo.isSelected || binding.cachitoModeHeader.ivPlayMeiri.isSelected
                fragment.tab1Stopped = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                binding.cachitoModeHeader.tab1.isSelected = false
                binding.cachitoModeHeader.tab2.isSelected = true
                fragment.loadHeaderPictures(firstMode, secondMode, thirdMode, fourthMode)
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = fragment.tab2Running && fragment.tab2Stopped
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = fragment.tab2Running && !fragment.tab2Stopped
            }
        }
    }
}
