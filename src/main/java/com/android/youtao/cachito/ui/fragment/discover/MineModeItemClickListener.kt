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

class MineModeItemClickListener(
    private val fragment: MineModeFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Any playing shared mode is stopped first so at most one row across both lists is active.
     */
    override fun b(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.discoverAdapter.currentPlayIndex != -1) {
            fragment.discoverAdapter.currentPlayIndex = -1
            fragment.discoverAdapter.notifyDataSetChanged()
        }

        // Tapping the selected custom mode clears it and posts the default event; any other row
        // becomes selected and its commands are sent.
        if (fragment.customAdapter.currentIndex == position) {
            fragment.customAdapter.currentIndex = -1
            fragment.viewModel.postDefaultEvent()
        } else {
            fragment.customAdapter.currentIndex = position
            val discoverInfo = fragment.customAdapter.i(position)
            // Over BLE only excuteSxCommands go out; otherwise excuteSxCommands and
            // excutePjCommands are both broadcast.
            if (fragment.viewModel.deviceId.needBLEConnect()) {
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
        // This runs on both paths so the previous and new selection rows redraw.
        fragment.customAdapter.notifyDataSetChanged()
    }

    override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Mode 1 long-presses act on custom items; any other mode asks for confirmation before
        // cancelling a shared item.
        when (mode) {
            1 -> {
                val discoverInfo = fragment.customAdapter.i(position)
                if (discoverInfo != null) {
                    CustomDialog.show(ItemLongClickDialog(discoverInfo, fragment))
                        .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
                }
            }

            else -> {
                val discoverInfo = fragment.discoverAdapter.i(position)
                // The type check skips both null and any entry that is not a DiscoverInfo.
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
    }
}
