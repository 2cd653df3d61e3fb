/*
 * Handles the three buttons of the mode header: type 0 adds a favourite, type 1 toggles Tansuo and
 * any other type toggles Meiri. Selecting one play button always deselects the other. The selected
 * tab decides the channel: tab1 uses the suction mode and Sx controls, and tab2 uses the insertion
 * mode and Pj controls. Before a mode loops, that channel's seek bar, switch and playback are
 * reset, so manual control stops first. The play state is written to the fragment fields that
 * ModeTabClickListener reads when tabs change.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class PlayButtonClickListener(
    private val fragment: ControlShikong4Fragment,
    private val currentSuctionMode: CachitoMode?,
    private val currentInsertionMode: CachitoMode?,
    private val playButtonType: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = fragment.binding
        
        when (playButtonType) {
            0 -> {
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    // Favourites the mode of the visible tab; if that mode is null, nothing is
                    // added.
                    currentSuctionMode?.let { fragment.addFavoriteMode(it.id) }
                } else {
                    currentInsertionMode?.let { fragment.addFavoriteMode(it.id) }
                }
            }

            1 -> {
                binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                // The other button is cleared first, so a single toggle leaves at most one play
                // button selected.
                binding.cachitoModeHeader.ivPlayTansuo.let { it.isSelected = !it.isSelected }
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    fragment.suctionAllPlaying = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    // True marks Tansuo as the playing button; the tab listener uses this to
                    // restore the selection.
                    fragment.suctionLeftPlaying = true
                    fragment.resetSxSeekBar()
                    fragment.resetSxSwitch()
                    fragment.stopSxPlayback()
                    // The toggled state decides the broadcast: selected starts the mode's loop,
                    // and deselected sends the fragment's short stop command.
                    if (binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(commands = currentSuctionMode?.commands, isPj = false)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.stopShortCommand, false)
                    }
                } else {
                    fragment.insertionAllPlaying = binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.insertionLeftPlaying = true
                    fragment.resetPjSeekBar()
                    fragment.resetRtdSwitch()
                    fragment.stopPjPlayback()
                    if (binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(
                            commands = currentInsertionMode?.commands?.map {
                                it.copy(sk4PjCommandByProgress(it.progress))
                            }, isPj = true
                        )
                    } else {
                        // Stopping the insertion channel sends the command for progress 0 rather
                        // than a separate stop command.
                        BleAdvertiserHelper.startBroadcast(
                            sk4PjCommandByProgress(0),
                            true
                        )
                    }
                }
            }

            else -> {
                binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                // Mirrors the Tansuo branch for Meiri; leftPlaying is set false so the tab
                // listener restores Meiri.
                binding.cachitoModeHeader.ivPlayMeiri.let { it.isSelected = !it.isSelected }
                if (binding.cachitoModeHeader.tab1.isSelected) {
                    fragment.suctionAllPlaying = binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.suctionLeftPlaying = false
                    fragment.resetSxSeekBar()
                    fragment.resetSxSwitch()
                    fragment.stopSxPlayback()
                    if (binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(commands = currentSuctionMode?.commands, isPj = false)
                    } else {
                        BleAdvertiserHelper.startBroadcast(fragment.stopShortCommand, false)
                    }
                } else {
                    fragment.insertionAllPlaying = binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.insertionLeftPlaying = false
                    fragment.resetPjSeekBar()
                    fragment.resetRtdSwitch()
                    fragment.stopPjPlayback()
                    if (binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(
                            commands = currentInsertionMode?.commands?.map {
                                it.copy(sk4PjCommandByProgress(it.progress))
                            }, isPj = true
                        )
                    } else {
                        BleAdvertiserHelper.startBroadcast(
                            sk4PjCommandByProgress(0),
                            true
                        )
                    }
                }
            }
        }
    }
}
