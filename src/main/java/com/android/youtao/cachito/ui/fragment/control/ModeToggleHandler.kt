/*
 * Click callback that toggles one mode on or off for ControlDaXiuFragment. caseIndex 0 drives the
 * left side with sxPosition, ivPlayLeft and the Sx stop command. Any other value drives the right
 * side with pjPosition, ivPlayRight, the Pj stop command and progress-converted commands. Each
 * path resets related fragment state, flips mode.click, updates the adapter's selected position,
 * then starts or stops broadcasting.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class ModeToggleHandler(
    val fragment: ControlDaXiuFragment,
    val mode: CachitoMode,
    val caseIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            0 -> {
                fragment.resetDiySelection()
                fragment.resetDistanceSpeed()
                fragment.resetTab1Play()
                // 切换当前项的点击状态
                mode.click = !mode.click
                // 更新执行位置
                val idx = fragment.modeAdapter.items.indexOf(mode)
                // A mode missing from the list (index -1) still toggles and broadcasts, but no
                // adapter position or row is updated.
                if (idx != -1) {
                    // For example, toggling on the mode at index 3 sets sxPosition to 3, and
                    // toggling it off sets NO_POSITION.
                    fragment.modeAdapter.sxPosition = if (mode.click) idx else RecyclerView.NO_POSITION
                    fragment.modeAdapter.notifyItemChanged(idx)
                }
                if (mode.click) {
                    fragment.binding.ivPlayLeft.isSelected = true
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startLoopBroadcast(mode.commands, false)
                } else {
                    fragment.binding.ivPlayLeft.isSelected = false
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId), false)
                }
            }

            else -> {
                fragment.resetEnterStrength()
                fragment.resetTab2Play()
                fragment.resetDiySelection()
                // 切换当前项的点击状态
                mode.click = !mode.click
                // 更新执行位置
                val idx = fragment.modeAdapter.cachitoModes.indexOf(mode)
                if (idx != -1) {
                    fragment.modeAdapter.pjPosition = if (mode.click) idx else RecyclerView.NO_POSITION
                    fragment.modeAdapter.notifyItemChanged(idx)
                }

                if (mode.click) {
                    fragment.binding.ivPlayRight.isSelected = true
                    fragment.updateVoiceWave()
                    // 有进度的命令按进度换成对应的命令
                    val ms = mode.commands.map { cmd ->
                        if (cmd.progress > 0) cmd.copy(dxRtdCommandByProgress(cmd.progress)) else cmd
                    }
                    BleAdvertiserHelper.startLoopBroadcast(ms, true)
                } else {
                    fragment.binding.ivPlayRight.isSelected = false
                    fragment.updateVoiceWave()
                    BleAdvertiserHelper.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                }
            }
        }
    }

}
