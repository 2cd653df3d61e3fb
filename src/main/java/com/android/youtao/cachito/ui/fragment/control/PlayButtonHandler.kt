/*
 * Click callback for the ControlDaXiuFragment header. caseIndex 0 sends addLoveCommand for the
 * active tab's mode. A value of 1 toggles ivPlayTansuo and any other value toggles ivPlayMeiri,
 * clearing the other button first. Each toggle records per-tab state in the tab1/tab2 LeftPlaying
 * and RightPlaying fields, which TabSelectHandler reads back on tab switches. It then resets the
 * side's other controls and starts or stops broadcasting. mode serves tab1 with Sx commands, and
 * secondMode serves tab2 with Pj commands and progress conversion.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper

class PlayButtonHandler(
    val fragment: ControlDaXiuFragment,
    val mode: CachitoMode?,
    val secondMode: CachitoMode?,
    val caseIndex: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            0 -> {
                // A null mode for the active tab sends nothing.
                if (fragment.binding.cachitoModeHeader.tab1.isSelected) {
                    mode?.let { fragment.addLoveCommand(it.id) }
                } else {
                    secondMode?.let { fragment.addLoveCommand(it.id) }
                }
            }

            1 -> {
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = !fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                // 更新当前激活侧的播放状态
                if (fragment.binding.cachitoModeHeader.tab1.isSelected) {
                    // LeftPlaying holds whether a header button is on, and RightPlaying true
                    // records that the button was Tansuo. TabSelectHandler restores Tansuo only
                    // when both are true.
                    fragment.tab1LeftPlaying =  fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.tab1RightPlaying = true
                    fragment.resetDistanceSpeed()
                    fragment.stopLeftPlay()
                    // 启动蓝牙循环广播或停止
                    if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        // A null mode passes null commands to startLoopBroadcast.
                        BleAdvertiserHelper.startLoopBroadcast(mode?.commands)
                    } else {
                        BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                    }
                } else {
                    fragment.tab2LeftPlaying =  fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected
                    fragment.tab2RightPlaying = true
                    fragment.resetEnterStrength()
                    fragment.stopRightPlay()
                    if (fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected) {
                        // 有进度的命令按进度换成对应的命令
                        val ms = secondMode?.commands?.map { cmd ->
                            if (cmd.progress > 0) cmd.copy(dxRtdCommandByProgress(cmd.progress)) else cmd
                        }
                        BleAdvertiserHelper.startLoopBroadcast(ms, true)
                    } else {
                        BleAdvertiserHelper.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                    }
                }
            }

            else -> {
                // Clearing Tansuo first means at most one header button is selected.
                fragment.binding.cachitoModeHeader.ivPlayTansuo.isSelected = false
                fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected = !fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                // 更新当前激活侧的播放状态
                if (fragment.binding.cachitoModeHeader.tab1.isSelected) {
                    fragment.tab1LeftPlaying =fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    // false records Meiri, so when tab1 is shown again Meiri is selected only if
                    // LeftPlaying is still true. For example, turning Meiri off makes LeftPlaying
                    // false, and both buttons stay off.
                    fragment.tab1RightPlaying = false
                    fragment.resetDistanceSpeed()
                    fragment.stopLeftPlay()
                    // 启动蓝牙循环广播或停止
                    if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        BleAdvertiserHelper.startLoopBroadcast(mode?.commands)
                    } else {
                        BleAdvertiserHelper.startBroadcast(getSxStopCommand(fragment.deviceId))
                    }
                } else {
                    fragment.tab2LeftPlaying = fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected
                    fragment.tab2RightPlaying = false
                    fragment.resetEnterStrength()
                    fragment.stopRightPlay()
                    if (fragment.binding.cachitoModeHeader.ivPlayMeiri.isSelected) {
                        // 有进度的命令按进度换成对应的命令
                        val ms = secondMode?.commands?.map { cmd ->
                            if (cmd.progress > 0) cmd.copy(dxRtdCommandByProgress(cmd.progress)) else cmd
                        }
                        BleAdvertiserHelper.startLoopBroadcast(ms, true)
                    } else {
                        BleAdvertiserHelper.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                    }
                }
            }
        }
    }

}
