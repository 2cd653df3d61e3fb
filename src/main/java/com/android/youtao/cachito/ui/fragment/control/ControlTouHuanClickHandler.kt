/*
 * Handles clicks on one mode of a second control screen, with the action chosen by the integer
 * type given at construction. Type 0 toggles a list mode, type 1 saves the mode as a favourite
 * over the network, and types 2 and above drive the two header play buttons. Playback state is
 * kept in mode.click, the adapter's sxPosition and the selected state of the views. Each toggle
 * ends in either a looping broadcast of the mode's commands or a stop command for the current
 * deviceId.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.SaveDiy
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ControlTouHuanClickHandler(
    private val mode: CachitoMode,
    private val fragment: ControlTouHuanFragment,
    private val type: Int
) : (View) -> Unit {
    /**
     * This second constructor only swaps the order of the first two arguments, so callers may pass
     * the fragment first.
     */
    constructor(fragment: ControlTouHuanFragment, mode: CachitoMode, type: Int) : this(mode, fragment, type)

    override fun invoke(v: View) {
        when (type) {
            0 -> {
                // sxPosition becomes this row's index while the mode plays and -1 once it stops.
                // Only that row is redrawn. A mode missing from adapter.items skips the adapter
                // update but still starts or stops a broadcast.
                mode.click = !mode.click
                val index = fragment.modeAdapter.items.indexOf(mode)
                if (index != -1) {
                    fragment.modeAdapter.sxPosition = if (mode.click) index else -1
                    fragment.modeAdapter.notifyItemChanged(index)
                }
                if (mode.click) {
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                }
            }

            1 -> {
                val data = mode.id
                val request =
                    SaveDiy(fragment.deviceId, getUserAccount(), data)

                // The request runs on the IO dispatcher inside the fragment's lifecycleScope, so
                // it is cancelled when that lifecycle is destroyed. TouHuanFavoriteResponse gets
                // the fragment so it can handle the result.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    startPost(
                        "/user/addLoveBaseCommands",
                        request,
                        TouHuanFavoriteResponse(fragment)

                    )
                }
            }

            2 -> {
                // Type 2 and the else branch mirror each other: each clears the other header
                // button, then toggles its own. At most one of the two stays selected, and the new
                // selection decides between looping the commands and sending the stop command.
                fragment.resetPlayViews()
                fragment.refreshModeLists()
                fragment.resetHfSxSwitch()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(mode?.commands)
                } else {
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                }
            }

            else -> {
                fragment.resetPlayViews()
                fragment.refreshModeLists()
                fragment.resetHfSxSwitch()
                fragment.binding.seekBarSx.setThumbText(fragment.getString(R.string.control_pause_short))
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(mode?.commands)
                } else {
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                }
            }
        }
    }
}
