/*
 * Handles one mode-related UI event for ControlManbuFragment, and kind picks what happens:
 * toggling a mode row in the list, posting a favourite request, or toggling one of the two header
 * play buttons. Each toggle branch ends in sendCommand. Switching a mode on sends an empty code
 * with the mode's commands. Switching it off sends fragment.modeCode with null commands. Kind 1
 * runs startPost on Dispatchers.IO inside the fragment's lifecycle scope, and a LoveMeiyisCallback
 * receives the response.
 */
package com.android.youtao.cachito.ui.fragment.control

import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.getUserAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * No branch reads the invoke argument, so only the three constructor values decide the effect.
 */
class ControlManbuActionCallback(
    private val fragment: ControlManbuFragment,
    private val mode: CachitoMode,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * Same as the primary constructor with the first two arguments swapped, so callers can pass
     * the mode first.
     */
    constructor(mode: CachitoMode, fragment: ControlManbuFragment, kind: Int) : this(fragment, mode, kind)

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // The flag is flipped on the mode object itself, so the adapter's item sees the
                // new state.
                mode.click = !mode.click
                // Gives -1 when the mode is not among the adapter's items; then only the flag, the
                // play button and the command change.
                val idx = fragment.modeAdapter.items.indexOf(mode)
                if (idx != -1) {
                    // Clicking row 2 twice sets sxPosition to 2 and then back to -1.
                    fragment.modeAdapter.sxPosition = if (mode.click) idx else -1
                    fragment.modeAdapter.notifyItemChanged(idx)
                }
                if (mode.click) {
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                    fragment.sendCommand("", mode.commands, false)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                    fragment.sendCommand(fragment.modeCode, null, false)
                }
            }

            1 -> {
                val save = SaveDiy(fragment.deviceId, ::getUserAccount.invoke(), modeId = mode.id)
                val callback = LoveMeiyisCallback(fragment)
                // The request runs off the main thread, and the fragment's lifecycle scope cancels
                // it when that lifecycle ends.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    startPost("/user/addLoveBaseCommands", save, callback)
                }
            }

            2 -> {
                // Both header branches first clear the play views, the list selection and the hf
                // switch before toggling their own button.
                fragment.resetPlayViews()
                fragment.resetModeAdapter()
                fragment.uncheckHfSwitch()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                // Forcing the other header button off keeps at most one of the two selected.
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                    // Unlike every other branch, this start passes true as the third argument.
                    fragment.sendCommand("", mode.commands, true)
                } else {
                    fragment.sendCommand(fragment.modeCode, null, false)
                }
            }

            else -> {
                // Reached for kind 3 and any other value, and mirrors kind 2 with the two header
                // buttons swapped.
                fragment.resetPlayViews()
                fragment.resetModeAdapter()
                fragment.uncheckHfSwitch()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                    fragment.sendCommand("", mode.commands, false)
                } else {
                    fragment.sendCommand(fragment.modeCode, null, false)
                }
            }
        }
    }
}
