/*
 * Handles header clicks on the common control screen, chosen by `branch`. Branch 0 adds the mode
 * of the currently selected tab to favorites. The other two branches mirror each other: one
 * toggles `ivPlayTansuo`, the other toggles `ivPlayMeiri`. Each resets voice views, adapters and
 * the switch, clears the other play button, flips its own button and copies the new state into
 * `isPlaying`. It then loops the current tab's mode commands when switched on, or broadcasts a
 * single static mode code when switched off.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

// Header click actions of the common control screen; [branch] picks favorite, explore play or daily play.
class ControlCommonClickHandler(
    val controlFragment: ControlCommonFragment,
    val primaryMode: CachitoMode?,
    val secondaryMode: CachitoMode?,
    val branch: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val v = p1 as View
                // When `tab1` is selected the primary mode is used; otherwise the secondary mode
                // is used. A null mode adds nothing.
                if (controlFragment.binding.cachitoModeHeader.tab1.isSelected) {
                    primaryMode?.let { controlFragment.addToFavorites(it.id) }
                } else {
                    secondaryMode?.let { controlFragment.addToFavorites(it.id) }
                }
            }

            1 -> {
                val v = p1 as View
                controlFragment.resetVoiceViews()
                controlFragment.refreshAdapters()
                controlFragment.resetSwitch()
                // Clearing the other play button means at most one of the two header play toggles
                // stays selected.
                controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected =
                    !controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                // `isPlaying` follows the button's new state, so a second click sets it back to
                // false.
                controlFragment.isPlaying =
                    controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                if (controlFragment.binding.cachitoModeHeader.tab1.isSelected) {
                    // The thumb text is set to the pause label whether playback was just turned on
                    // or off.
                    controlFragment.binding.seekBarSx.setThumbText(controlFragment.getString(R.string.control_pause_short))
                    if (controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        // If `primaryMode` is null, a null command list is passed through.
                        BleAdvertiserHelper.startLoopBroadcast(primaryMode?.commands)
                    } else {
                        // On the first tab, device id 24 gets `pjModeCode` when stopped, while
                        // every other device gets `baseModeCode`.
                        if (controlFragment.deviceId == 24) {
                            BleAdvertiserHelper.startBroadcast(controlFragment.pjModeCode)
                        } else {
                            BleAdvertiserHelper.startBroadcast(controlFragment.baseModeCode)
                        }
                    }
                } else {
                    controlFragment.binding.seekBarPj.setThumbText(controlFragment.getString(R.string.control_pause_short))
                    if (controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        // Second-tab broadcasts pass `true` as the extra argument, which first-tab
                        // broadcasts do not.
                        BleAdvertiserHelper.startLoopBroadcast(
                            secondaryMode?.commands,
                            true
                        )
                    } else {
                        // When stopped on the second tab, `pjModeCode` is always sent, with no
                        // device-id check.
                        BleAdvertiserHelper.startBroadcast(controlFragment.pjModeCode, true)
                    }
                }
            }

            else -> {
                // Every branch value other than 0 and 1 lands here. It repeats branch 1 with the
                // roles of `ivPlayMeiri` and `ivPlayTansuo` swapped.
                val v = p1 as View
                controlFragment.resetVoiceViews()
                controlFragment.refreshAdapters()
                controlFragment.resetSwitch()
                controlFragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected =
                    !controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                controlFragment.isPlaying =
                    controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                if (controlFragment.binding.cachitoModeHeader.tab1.isSelected) {
                    controlFragment.binding.seekBarSx.setThumbText(controlFragment.getString(R.string.control_pause_short))
                    if (controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(primaryMode?.commands)
                    } else {
                        if (controlFragment.deviceId == 24) {
                            BleAdvertiserHelper.startBroadcast(controlFragment.pjModeCode)
                        } else {
                            BleAdvertiserHelper.startBroadcast(controlFragment.baseModeCode)
                        }
                    }
                } else {
                    controlFragment.binding.seekBarPj.setThumbText(controlFragment.getString(R.string.control_pause_short))
                    if (controlFragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(
                            secondaryMode?.commands,
                            true
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(controlFragment.pjModeCode, true)
                    }
                }
            }
        }
        return Unit
    }
}
