/*
 * Handles child-view taps in the own-mode fragment's lists by mode code: 0 opens the share-name
 * dialog for a custom mode, 1 plays or stops a shared mode, and any other value shows a toast that
 * your own mode cannot be favorited. It shares play state with the item-click listener through
 * customAdapter.currentIndex and discoverAdapter.currentPlayIndex, and each is -1 when nothing is
 * active.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils

class MineModeItemChildClickListener<T : Any>(
    private val fragment: MineModeFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemChildClickListener<T> {

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {

        when (mode) {
            0 -> {
                val discoverInfo = fragment.customAdapter.getItem(position)
                // When getItem returns null, no dialog opens.
                if (discoverInfo != null) {
                    CustomDialog.show(ShareNameDialogBindView(discoverInfo, fragment))
                        .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
                }
            }

            1-> {
                // Clearing any selected custom mode first keeps at most one of the two lists
                // marked active.
                if(fragment.customAdapter.currentIndex!=-1){
                    fragment.customAdapter.currentIndex=-1
                    fragment.customAdapter.notifyDataSetChanged()
                }
                // A second tap on the playing row resets the index to -1 and posts the default
                // event; any other row becomes the playing one and its commands are sent.
                if (fragment.discoverAdapter.currentPlayIndex == position) {
                    fragment.discoverAdapter.currentPlayIndex = -1
                    fragment.discoverAdapter.notifyDataSetChanged()
                    fragment.viewModel.postDefaultEvent()
                } else {
                    fragment.discoverAdapter.currentPlayIndex = position
                    fragment.discoverAdapter.notifyDataSetChanged()
                    val discoverInfo = fragment.discoverAdapter.getItem(position)
                    // BLE sends only commandInfos1, or an empty list; otherwise both command lists
                    // go to broadcastCommands.
                    if (needBLEConnect(fragment.viewModel.deviceId)) {
                        // the remaining flags keep their defaults
                        BLEConnect.getInstance().sendConnectLooperCommand(
                            discoverInfo?.commandInfos1 ?: arrayListOf(),
                            false
                        )
                    } else {
                        fragment.viewModel.broadcastCommands(
                            discoverInfo?.commandInfos1,
                            discoverInfo?.commandInfos2
                        )
                    }
                }
            }

            else -> {
                Toaster.show(fragment.getString(R.string.discovery_cannot_favorite_own))
            }
        }
    }
}
