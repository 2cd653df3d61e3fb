/*
 * Handles taps and long presses on the own-mode fragment's lists in one class. A tap always acts
 * on the custom list, whatever the mode code, and toggles its selected row and sends that mode's
 * commands. A long press uses the mode code to open either the options dialog for a custom mode or
 * a confirmation to cancel sharing a shared mode.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import dev.utils.app.ResourceUtils

class MineModeItemClickListener<T : Any>(
    private val fragment: MineModeFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener<T>, BaseQuickAdapter.OnItemLongClickListener<T> {

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        // Stopping any playing shared mode first keeps only one list active.
        if (fragment.discoverAdapter.currentPlayIndex != -1) {
            fragment.discoverAdapter.currentPlayIndex = -1
            fragment.discoverAdapter.notifyDataSetChanged()
        }

        // Tapping the selected row again clears it to -1 and posts the default event; with
        // currentIndex 3, tapping row 3 stops it, while tapping row 1 selects row 1 and sends its
        // commands.
        if (fragment.customAdapter.currentIndex == position) {
            fragment.customAdapter.currentIndex = -1
            fragment.viewModel.postDefaultEvent()
        } else {
            fragment.customAdapter.currentIndex = position
            val discoverInfo = fragment.customAdapter.getItem(position)
            // Custom modes send excuteSxCommands over BLE, or an empty list when the item is null;
            // otherwise they pass both excuteSxCommands and excutePjCommands.
            if (needBLEConnect(fragment.viewModel.deviceId)) {
                // the remaining flags keep their defaults
                BLEConnect.getInstance().sendConnectLooperCommand(
                    discoverInfo?.excuteSxCommands ?: arrayListOf(),
                    false
                )
            } else {
                fragment.viewModel.broadcastCommands(
                    discoverInfo?.excuteSxCommands,
                    discoverInfo?.excutePjCommands
                )
            }
        }
        // One redraw after either branch covers both selecting and clearing.
        fragment.customAdapter.notifyDataSetChanged()
    }

    override fun onLongClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int): Boolean {

        when (mode) {
            1 -> {
                val discoverInfo = fragment.customAdapter.getItem(position)
                if (discoverInfo != null) {
                    CustomDialog.show(ModeSetMoreBindingView(discoverInfo, fragment))
                        .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
                }
            }

            else -> {
                val discoverInfo = fragment.discoverAdapter.getItem(position)
                if (discoverInfo is DiscoverInfo) {
                    MessageDialog.show(
                        fragment.getString(R.string.common_tips),
                        fragment.getString(R.string.discovery_cancel_share_confirm),
                        fragment.getString(R.string.common_confirm),
                        fragment.getString(R.string.common_cancel)
                    ).setOkButton(DiscoverInfoClickListener(fragment, discoverInfo))
                }
            }
        }
        // Returning true in every case marks the long press as consumed.
        return true
    }
}
