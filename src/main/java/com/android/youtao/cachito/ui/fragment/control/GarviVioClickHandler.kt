/*
 * Handles a tap on one of three DIY buttons on the control screen. The modeIndex, fixed at
 * construction, picks the button to toggle and the entry of items whose commands are sent. Every
 * tap keeps the three buttons mutually exclusive and clears the fragment's other selections. It
 * then sends the chosen item's two command lists or, when the button ends up off, sends the
 * fragment's mode code.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.FragmentControlManbuBinding

/**
 * Implements (View) -> Unit, so an instance can be passed wherever a click lambda is expected.
 * items must hold an entry at the index its case reads: 0, 1, or 2 for any other modeIndex.
 */
class GarviVioClickHandler(
    private val fragment: ControlManbuFragment,
    private val items: List<DiyItem>,
    private val modeIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Any modeIndex other than 0 or 1, negative values included, falls to the else branch and
        // drives garviVio3 with items[2].
        when (modeIndex) {
            0 -> {
                with(fragment.binding as FragmentControlManbuBinding) {
                    // Toggling lets a second tap on the same button switch it off. The other two
                    // are always cleared, so at most one stays selected.
                    garviVio1.isSelected = !garviVio1.isSelected
                    garviVio2.isSelected = false
                    garviVio3.isSelected = false
                    
                    // These resets run before any command goes out, so no header, mode list, hf
                    // switch or play view keeps a competing selection.
                    fragment.resetHeaderSelection()
                    fragment.resetModeAdapter()
                    fragment.uncheckHfSwitch()
                    fragment.resetPlayViews()
                    seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                    if (garviVio1.isSelected) {
                        // excutePjCommands goes first, then excuteSxCommands, both with an empty
                        // code and false.
                        fragment.sendCommand("", items[0].excutePjCommands, false)
                        fragment.sendCommand("", items[0].excuteSxCommands, false)
                    } else {
                        // Turning the button off sends the current modeCode with no command list.
                        fragment.sendCommand(fragment.modeCode, null, false)
                    }
                }
            }
            1 -> {
                with(fragment.binding as FragmentControlManbuBinding) {
                    garviVio1.isSelected = false
                    garviVio2.isSelected = !garviVio2.isSelected
                    garviVio3.isSelected = false
                    
                    fragment.resetHeaderSelection()
                    fragment.resetModeAdapter()
                    fragment.uncheckHfSwitch()
                    fragment.resetPlayViews()
                    seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                    if (garviVio2.isSelected) {
                        fragment.sendCommand("", items[1].excutePjCommands, false)
                        fragment.sendCommand("", items[1].excuteSxCommands, false)
                    } else {
                        fragment.sendCommand(fragment.modeCode, null, false)
                    }
                }
            }
            else -> {
                with(fragment.binding as FragmentControlManbuBinding) {
                    garviVio1.isSelected = false
                    garviVio2.isSelected = false
                    garviVio3.isSelected = !garviVio3.isSelected
                    
                    fragment.resetHeaderSelection()
                    fragment.resetModeAdapter()
                    fragment.uncheckHfSwitch()
                    fragment.resetPlayViews()
                    seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                    if (garviVio3.isSelected) {
                        fragment.sendCommand("", items[2].excutePjCommands, false)
                        fragment.sendCommand("", items[2].excuteSxCommands, false)
                    } else {
                        fragment.sendCommand(fragment.modeCode, null, false)
                    }
                }
            }
        }
    }
}
