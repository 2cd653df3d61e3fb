/*
 * Click handler for the mode header of ControlShikong35Fragment; index picks the action. Index 0
 * adds a love command for the mode of the selected tab. Index 1 toggles the Tansuo play button and
 * any other index toggles the Meiri play button; only one of the two stays selected. Tab 1 drives
 * the sx side with mode, sx resets and the false flag. Tab 2 drives the pj side with secondMode,
 * pj resets and the true flag. Each toggle records the tab's running and stopped flags, which
 * TabSwitchListener reads to restore the buttons when tabs change.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.FragmentControlShikong35Binding
import com.android.youtao.cachito.utils.ble.BLEConnect

internal class PlayButtonListener(
    private val fragment: ControlShikong35Fragment,
    private val mode: CachitoMode?,
    private val secondMode: CachitoMode?,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        val binding = fragment.binding as FragmentControlShikong35Binding
        when (index) {
            0 -> {
                // tab1 picks mode, any other tab picks secondMode; a null mode adds nothing.
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    mode?.let { fragment.addLoveCommand(it.id) }
                } else {
                    secondMode?.let { fragment.addLoveCommand(it.id) }
                }
            }

            1 -> {
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                // Meiri is cleared first, so at most one of the two header buttons is on after
                // this toggle.
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = !binding.cachitoModeHeader.ivPlayTansuo.isSelected
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    fragment.tab1Running = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    // tabXStopped = true marks Tansuo as the last button used on this tab; the
                    // Meiri branch stores false. Example: Tansuo on tab 1 leaves tab1Running true
                    // and tab1Stopped true, which TabSwitchListener turns back into Tansuo
                    // selected.
                    fragment.tab1Stopped = true
                    // The seek bar, switch and left playback are reset before the command is sent,
                    // so only this loop drives the sx side.
                    fragment.resetSxSeekBar()
                    fragment.resetSxSwitch()
                    fragment.stopLeftPlayback()
                    // Turning on sends the mode's command list as a loop; turning off sends the sx
                    // stop command.
                    if (binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        BLEConnect.getInstance().sendConnectLooperCommand(mode?.commands, false)
                    } else {
                        BLEConnect.getInstance().sendConnectCommand(fragment.sxCommandUuid, false)
                    }
                } else {
                    fragment.tab2Running = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.tab2Stopped = true
                    fragment.resetPjSeekBar()
                    fragment.resetPjSwitch()
                    fragment.stopRightPlayback()
                    // The pj side mirrors tab 1 but uses secondMode, pjCommandUuid and the flag
                    // value true.
                    if (binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        BLEConnect.getInstance().sendConnectLooperCommand(secondMode?.commands, true)
                    } else {
                        BLEConnect.getInstance().sendConnectCommand(fragment.pjCommandUuid, true)
                    }
                }
            }

            else -> {
                // Tansuo is cleared first, so only Meiri can end up selected.
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = !binding.cachitoModeHeader.ivPlayMeiri.isSelected
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    fragment.tab1Running = binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    // false marks Meiri as the tab's last used button, which TabSwitchListener
                    // restores.
                    fragment.tab1Stopped = false
                    fragment.resetSxSeekBar()
                    fragment.resetSxSwitch()
                    fragment.stopLeftPlayback()
                    if (binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BLEConnect.getInstance().sendConnectLooperCommand(mode?.commands, false)
                    } else {
                        BLEConnect.getInstance().sendConnectCommand(fragment.sxCommandUuid, false)
                    }
                } else {
                    fragment.tab2Running = binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.tab2Stopped = false
                    fragment.resetPjSeekBar()
                    fragment.resetPjSwitch()
                    fragment.stopRightPlayback()
                    if (binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BLEConnect.getInstance().sendConnectLooperCommand(secondMode?.commands, true)
                    } else {
                        BLEConnect.getInstance().sendConnectCommand(fragment.pjCommandUuid, true)
                    }
                }
            }
        }
    }
}
