/*
 * Handles taps on Tanchun mode controls, choosing its action by flag. Flag 0 saves the mode to the
 * user's favourites through a network call run on an IO coroutine. Flags 1 and 2 toggle the two
 * header play buttons as a mutually exclusive pair. Any other flag toggles a single mode item in
 * the fragment's adapter. Each toggle clears other playback, then either loops the mode's commands
 * over BLE or sends the device stop command.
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

class ControlTanchunModeClick(
    private val fragment: ControlTanchunFragment,
    private val data: CachitoMode?,
    private val flag: Int,
) : (Any?) -> Unit {

    /**
     * Takes the same values with data first and forwards them to the primary constructor.
     */
    constructor(data: CachitoMode?, fragment: ControlTanchunFragment, flag: Int) : this(fragment, data, flag)

    override fun invoke(param: Any?) {
        // The non-null cast throws if param is null or not a View.
        val v = param as View
        when (flag) {
            0 -> {
                // With null data, flag 0 does nothing.
                if (data != null) {
                    // The request object is itself the coroutine body. Because it runs in the
                    // fragment's lifecycleScope, it is cancelled when that lifecycle is destroyed,
                    // and its result goes to TanchunLoveMeiyisCallback.
                    LoveMeiyisStartPost(
                        "/user/addLoveBaseCommands",
                        SaveDiy(
                            fragment.deviceId,
                            getUserAccount(),
                            data.id,
                        ),
                        TanchunLoveMeiyisCallback(fragment)
                    ).let { fragment.lifecycleScope.launch(Dispatchers.IO, block = it) }
                }
            }
            1 -> {
                // Voice playback, the adapter's playing item and the switch are cleared first, so
                // only this header mode can be active.
                fragment.resetVoicePlayViews()
                fragment.stopModeAdapterPlayback()
                fragment.clearSwitchChecked()
                // Deselecting the other header button keeps at most one of the two selected.
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                fragment.binding.seekBarSx.setThumbText(
                    fragment.getString(R.string.control_pause_short))

                if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(data?.commands)
                } else BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
            }
            2 -> {
                fragment.resetVoicePlayViews()
                fragment.stopModeAdapterPlayback()
                fragment.clearSwitchChecked()
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    !fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                fragment.binding.seekBarSx.setThumbText(
                    fragment.getString(R.string.control_pause_short))

                if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                    BleAdvertiserHelper.startLoopBroadcast(data?.commands)
                } else BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
            }
            else -> {
                // This branch needs non-null data; a null mode throws here.
                data!!.click = !data.click
                // indexOf compares by equals. If the mode is not in the adapter's items, no row is
                // refreshed, but the broadcast still changes.
                val itemPosition = fragment.modeAdapter.items.indexOf(data)
                if (itemPosition != -1) {
                    // For example, a mode at position 3 sets sxPosition to 3 when turned on, and
                    // sets it back to -1 when turned off.
                    fragment.modeAdapter.sxPosition = if (data.click) itemPosition else -1
                    // Only this row is redrawn.
                    fragment.modeAdapter.notifyItemChanged(itemPosition)
                }
                if (data.click) {
                    // The left play button and the voice wave follow the item's click state, so
                    // they show the same on/off as the broadcast.
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startLoopBroadcast(data.commands)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                }
            }
        }
    }
}
