/*
 * Handles taps on a mode item in the mode lists of four control fragments, with type choosing
 * which fragment class the stored fragment is cast to. Each branch looks up the tapped mode by
 * position, resets that fragment's other controls, then sends either a single command or the
 * mode's looping command list. It then toggles the mode in the adapter and shows the item in the
 * fragment. Three branches send through BleAdvertiserHelper broadcasts, and the TYPE_SK_RTD1
 * branch sends through the BLEConnect connection instead.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.view.View
import com.android.youtao.cachito.base.BaseViewBindingFragment
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.chad.library.adapter4.BaseQuickAdapter

class ControlModeClickListener(
    val fragment: BaseViewBindingFragment<*>,
    val type: Int,
) : BaseQuickAdapter.OnItemChildClickListener<CachitoMode> {
    /**
     * The cast in each branch requires type to match the fragment's class, otherwise it throws
     * ClassCastException; any type other than 0, 1 or 2 is cast to ControlShikong4Fragment.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<CachitoMode, *>, view: View, position: Int) {
        when (type) {
            TYPE_DX_RTD -> {
                val fragment = fragment as ControlDaXiuFragment
                // getOrNull makes an out-of-range position do nothing at all, with no reset and no
                // command.
                fragment.modeAdapter.cachitoModes.getOrNull(position)?.let { item ->
                    fragment.stopRightPlay()
                    fragment.resetPlayState()
                    fragment.resetDiySelection()
                    // When the item's click flag is set, one broadcast built by getPjStopCommand
                    // for the device replaces the loop; otherwise the mode's commands are looped.
                    if (item.click) {
                        BleAdvertiserHelper.startBroadcast(getPjStopCommand(fragment.deviceId), true)
                    } else {
                        // Only commands with progress above 0 are rebuilt from their progress; for
                        // example progress 40 gets dxRtdCommandByProgress(40), while progress 0
                        // keeps its stored command.
                        val commands = item.commands.map {
                            if (it.progress > 0) it.copy(command = dxRtdCommandByProgress(it.progress)) else it
                        }
                        BleAdvertiserHelper.startLoopBroadcast(commands, true)
                    }
                    // Toggling runs after the send, so the adapter changes the item's state only
                    // once the new command has started.
                    fragment.modeAdapter.togglePjMode(position)
                    fragment.showNewMode(item)
                }
            }
            TYPE_SK_RTD -> {
                val fragment = fragment as ControlShiKongFragment
                fragment.modeAdapter.cachitoModes.getOrNull(position)?.let { item ->
                    fragment.resetPjSeekBar()
                    fragment.resetDailyTabState()
                    fragment.clearSelectModeState()
                    fragment.uncheckPjSwitch()
                    if (item.click) {
                        // The single broadcast here is the fragment's own pjBroadcastCode rather
                        // than a generated command.
                        BleAdvertiserHelper.startBroadcast(fragment.pjBroadcastCode, true)
                    } else {
                        // The stored commands are looped unchanged, with no rebuild from progress.
                        BleAdvertiserHelper.startLoopBroadcast(item.commands, true)
                    }
                    fragment.modeAdapter.togglePjMode(position)
                    fragment.showNewModeCard(item)
                }
            }
            TYPE_SK_RTD1 -> {
                val fragment = fragment as ControlShikong35Fragment
                fragment.modeAdapter.cachitoModes.getOrNull(position)?.let { item ->
                    fragment.resetPjSeekBar()
                    fragment.resetTab2State()
                    fragment.clearDiySelection()
                    fragment.resetPjSwitch()
                    if (item.click) {
                        // This branch sends over the BLEConnect connection, using the fragment's
                        // pjCommandUuid for the single command.
                        BLEConnect.getInstance().sendConnectCommand(fragment.pjCommandUuid, true)
                    } else {
                        BLEConnect.getInstance().sendConnectLooperCommand(item.commands, true)
                    }
                    fragment.modeAdapter.togglePjMode(position)
                    fragment.showNewMode(item)
                }
            }
            else -> {
                val fragment = fragment as ControlShikong4Fragment
                fragment.modeListAdapter.cachitoModes.getOrNull(position)?.let { item ->
                    fragment.resetPjSeekBar()
                    fragment.resetGarviVioSelection()
                    fragment.resetInsertionPlayState()
                    fragment.resetRtdSwitch()
                    if (item.click) {
                        // The single command is the progress-0 command from
                        // sk4PjCommandByProgress.
                        BleAdvertiserHelper.startBroadcast(
                            sk4PjCommandByProgress(0),
                            true,
                        )
                    } else {
                        // Unlike the TYPE_DX_RTD branch, every command is rebuilt, so one with
                        // progress 0 becomes the same command as the single broadcast above.
                        val commands = item.commands.map {
                            it.copy(command = sk4PjCommandByProgress(it.progress))
                        }
                        BleAdvertiserHelper.startLoopBroadcast(commands, true)
                    }
                    fragment.modeListAdapter.togglePjMode(position)
                    fragment.showNewMode(item)
                }
            }
        }
    }

    /**
     * The fourth fragment has no constant; it is reached by any type value other than these three.
     */
    companion object {
        // ControlDaXiuFragment
        const val TYPE_DX_RTD = 0
        // ControlShiKongFragment
        const val TYPE_SK_RTD = 1
        // ControlShikong35Fragment
        const val TYPE_SK_RTD1 = 2
    }
}
