/*
 * Handles taps and long presses on saved custom-mode items. A tap first stops any recommended mode
 * that is playing, then either turns the tapped item off or selects it and starts its sx and pj
 * command lists. Device ids 14, 38, 34, 35, 22, 23 and 24 go through a per-channel path that
 * tracks sx and pj selection separately and stops only the channel an item used. All other devices
 * send commands through BLEConnect or the view model and return early. A long press opens
 * ModeSetMoreDialogView for the item.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils

class CollectionItemListener(private val fragment: CollectionModeFragment) :
    BaseQuickAdapter.OnItemClickListener<DiyItem>, BaseQuickAdapter.OnItemLongClickListener<DiyItem> {
    override fun onClick(adapter: BaseQuickAdapter<DiyItem, *>, view: View, position: Int) {
        // A currentPlayIndex of -1 means nothing in the discover list is playing. Resetting it
        // here keeps a recommended mode from running alongside the custom one.
        if (fragment.discoverModeAdapter.currentPlayIndex != -1) {
            fragment.discoverModeAdapter.currentPlayIndex = -1
            fragment.discoverModeAdapter.notifyDataSetChanged()
            // Broadcasts are stopped only for devices that need no BLE connection. The false and
            // true flags match the sx and pj channels used by startLoopBroadcast below.
            if (!needBLEConnect(fragment.viewModel.deviceId)) {
                BleAdvertiserHelper.stopLoopBroadcast(false)
                BleAdvertiserHelper.stopLoopBroadcast(true)
            }
        }
        when (fragment.viewModel.deviceId) {
            // These ids skip the branch and fall through to the per-channel handling after the
            // when. Every other id returns inside the else branch.
            14, 38, 34, 35, 22, 23, 24 -> {}
            else -> {
                val isClick = fragment.customModeAdapter.getItem(position)?.isClick
                // An item already marked isClick is being tapped a second time, so the tap
                // deselects it and posts the default event instead of sending commands.
                if (isClick == true) {
                    fragment.customModeAdapter.getItem(position)?.isClick = false
                    fragment.customModeAdapter.notifyDataSetChanged()
                    fragment.viewModel.postDefaultEvent()
                    return
                } else {
                    fragment.customModeAdapter.setIndex(position)
                    val item = fragment.customModeAdapter.getItem(position)
                    if (needBLEConnect(fragment.viewModel.deviceId)) {
                        // On connected devices only the sx list is sent, and a missing item yields
                        // an empty list. The pj commands are not used on this path.
                        BLEConnect.getInstance()
                            .sendConnectLooperCommand(item?.excuteSxCommands ?: arrayListOf(), false)
                        return
                    } else {
                        fragment.viewModel.broadcastCommands(
                            item?.excuteSxCommands,
                            item?.excutePjCommands
                        )
                        return
                    }
                }
            }
        }

        // Only the device ids listed above reach this point.
        val isCurClick = fragment.customModeAdapter.getItem(position)?.isClick
        if (isCurClick == true) {
            fragment.customModeAdapter.getItem(position)?.isClick = false
            fragment.customModeAdapter.notifyDataSetChanged()

            val sxCommands =
                fragment.customModeAdapter.getItem(position)?.excuteSxCommands
            val pjCommands =
                fragment.customModeAdapter.getItem(position)?.excutePjCommands
            // If the item has both lists, the default event is posted. If it has only one, only
            // that channel is stopped with the device's stop command, so the other channel's
            // broadcast keeps running. For example, an item with only sx commands leads to
            // stopLoopBroadcast(false, getSxStopCommand(deviceId)).
            if (!sxCommands.isNullOrEmpty() && !pjCommands.isNullOrEmpty()) {
                fragment.viewModel.postDefaultEvent()
            } else if (!sxCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(
                    false,
                    getSxStopCommand(fragment.viewModel.deviceId)
                )
            } else if (!pjCommands.isNullOrEmpty()) {
                BleAdvertiserHelper.stopLoopBroadcast(
                    true,
                    getPjStopCommand(fragment.viewModel.deviceId)
                )
            }
        } else {
            val hasSxCommands =
                !fragment.customModeAdapter.getItem(position)?.excuteSxCommands.isNullOrEmpty()
            val hasPJCommands =
                !fragment.customModeAdapter.getItem(position)?.excutePjCommands.isNullOrEmpty()
            // The setter is chosen by which lists are non-empty: sx only uses setSxIndex, pj only
            // uses setPjIndex, and both use setIndex. An item with neither sets no index and
            // broadcasts nothing.
            if (hasSxCommands && !hasPJCommands) {
                fragment.customModeAdapter.setSxIndex(position)
            }

            if (!hasSxCommands && hasPJCommands) {
                fragment.customModeAdapter.setPjIndex(position)
            }

            if (hasSxCommands && hasPJCommands) {
                fragment.customModeAdapter.setIndex(position)
            }

            val model = fragment.viewModel
            val sxCommands = fragment.customModeAdapter.getItem(position)?.excuteSxCommands
            val pjCommands = fragment.customModeAdapter.getItem(position)?.excutePjCommands
            // devices 14 and 38 need their pj commands rebuilt from the progress value
            when (model.deviceId) {
                14 -> {
                    if (!sxCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                    }
                    if (!pjCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(pjCommands.map {
                            // Device 14 rebuilds only entries with progress above 0. An entry with
                            // progress 0 keeps its stored command. The positional argument to copy
                            // replaces the first constructor property.
                            if (it.progress > 0) it.copy(dxRtdCommandByProgress(it.progress)) else it
                        }, true)
                    }
                }

                38 -> {
                    if (!sxCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                    }
                    if (!pjCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(pjCommands.map {
                            // Unlike device 14, device 38 rebuilds every entry, including those
                            // with progress 0.
                            it.copy(sk4PjCommandByProgress(it.progress))
                        }, true)
                    }
                }

                else -> {
                    if (!sxCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(sxCommands, false)
                    }
                    if (!pjCommands.isNullOrEmpty()) {
                        BleAdvertiserHelper.startLoopBroadcast(pjCommands, true)
                    }
                }
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed even when no item exists at the position
     * and no dialog is shown.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<DiyItem, *>, view: View, position: Int): Boolean {
        val data = fragment.customModeAdapter.getItem(position)
        if (data != null) {
            val dialog =
                ModeSetMoreDialogView(fragment, data)
            CustomDialog.show(dialog)
                .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
        }
        return true
    }
}
