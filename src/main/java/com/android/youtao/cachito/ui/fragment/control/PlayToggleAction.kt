/*
 * Toggles playback of one mode card's right (PJ) or left (SX) track in ControlShikong4Fragment.
 * Each branch first resets the controls that share that track and flips mode.click. It stores the
 * card's index as the adapter's pjPosition or sxPosition, using -1 when stopped, and redraws the
 * card. It then updates the play button and the waveform and starts the matching broadcast. Branch
 * 0 passes true as the broadcast's second argument and the SX branch passes false.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

/**
 * [ControlShikong4Fragment] 中模式卡片的播放按钮单击
 *
 * @param fragment 所属 [ControlShikong4Fragment]
 * @param mode     被点击的 [CachitoMode]
 * @param branch   0=右侧播放（PJ 指令）/ 其他=左侧播放（SX 指令）
 */
class PlayToggleAction(
    private val fragment: ControlShikong4Fragment,
    private val mode: CachitoMode,
    private val branch: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (branch) {
            // ===== 右侧播放（PJ）=====
            0 -> {
                fragment.resetPjSeekBar()
                fragment.resetInsertionPlayState()
                fragment.resetGarviVioSelection()
                fragment.resetRtdSwitch()
                mode.click = !mode.click
                // If the mode is not found in cachitoModes, the adapter position stays unchanged,
                // but playback still toggles.
                val index = fragment.modeListAdapter.cachitoModes.indexOf(mode)
                if (index != -1) {
                    fragment.modeListAdapter.pjPosition = if (mode.click) index else -1
                    fragment.modeListAdapter.notifyItemChanged(index)
                }
                if (mode.click) {
                    fragment.binding.ivPlayRight.isSelected = true
                    fragment.updateVoiceWave()
                    // 按每条指令的进度换算成 PJ 指令后循环广播
                    val cmds = mode.commands.map { cmd ->
                        val progress = cmd.progress
                        // copy replaces only the command's first constructor field with the PJ
                        // command computed from its progress; the other fields are kept.
                        cmd.copy(sk4PjCommandByProgress(progress))
                    }
                    BleAdvertiserHelper.startLoopBroadcast(cmds, true)
                } else {
                    fragment.binding.ivPlayRight.isSelected = false
                    fragment.updateVoiceWave()
                    // Stopping the PJ track broadcasts the PJ command for progress 0.
                    BleAdvertiserHelper.startBroadcast(sk4PjCommandByProgress(0), true)
                }
            }

            // ===== 左侧播放（SX）=====
            else -> {
                fragment.resetSxSeekBar()
                fragment.resetSuctionPlayState()
                fragment.resetGarviVioSelection()
                fragment.resetSxSwitch()
                mode.click = !mode.click
                // This branch searches items rather than cachitoModes; a miss (-1) skips the
                // redraw.
                val index = fragment.modeListAdapter.items.indexOf(mode)
                if (index != -1) {
                    fragment.modeListAdapter.sxPosition = if (mode.click) index else -1
                    fragment.modeListAdapter.notifyItemChanged(index)
                }
                if (mode.click) {
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands, false)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                    // Stopping the SX track broadcasts the fragment's stopShortCommand.
                    BleAdvertiserHelper.startBroadcast(fragment.stopShortCommand, false)
                }
            }
        }
    }
}
