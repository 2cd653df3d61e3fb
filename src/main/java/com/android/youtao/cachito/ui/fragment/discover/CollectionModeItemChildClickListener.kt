/*
 * Handles child-view taps in the collection screen's shared-mode list, and the mode code chooses
 * between playing a shared mode and toggling whether it is followed. Play state lives in the
 * fragment's adapters: discoverModeAdapter.currentPlayIndex holds the playing row, or -1 when none
 * plays. The custom adapter's isClick flags are cleared so that only one list shows as active.
 * Commands go out over BLE or through the view model, depending on needBLEConnect for the current
 * device.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import android.widget.TextView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.chad.library.adapter4.BaseQuickAdapter

class CollectionModeItemChildClickListener(
    private val fragment: CollectionModeFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemChildClickListener<DiscoverInfo> {

    override fun onItemClick(adapter: BaseQuickAdapter<DiscoverInfo, *>, view: View, position: Int) {
        when (mode) {
            // play or stop the shared mode at this position
            0 -> {
                // Clearing every isClick flag and redrawing stops the custom list from showing as
                // active while a shared mode starts or stops.
                if (fragment.customModeAdapter.isPlaying()) {
                    fragment.customModeAdapter.apply {
                        items.forEach {
                            it.isClick = false
                        }
                        notifyDataSetChanged()
                    }
                }
                // Tapping the playing row again stops it: with currentPlayIndex 2, a second tap on
                // row 2 sets it to -1 and posts the default event instead of sending commands.
                if (fragment.discoverModeAdapter.currentPlayIndex == position) {
                    fragment.discoverModeAdapter.currentPlayIndex = -1
                    fragment.discoverModeAdapter.notifyDataSetChanged()
                    fragment.viewModel.postDefaultEvent()
                } else {
                    fragment.discoverModeAdapter.currentPlayIndex = position
                    fragment.discoverModeAdapter.notifyDataSetChanged()
                    val discoverInfo = fragment.discoverModeAdapter.getItem(position)
                    // The BLE path sends only commandInfos1, or an empty list when the row has no
                    // item; the other path passes both lists, which may be null.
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

            // toggle the follow state and its counter
            else -> {
                val discoverInfo = fragment.discoverModeAdapter.getItem(position)
                if (discoverInfo is DiscoverInfo) {
                    if (discoverInfo.isFollow == 1) {
                        discoverInfo.isFollow = 0
                        // The guard keeps followNum from going below zero on unfollow: isFollow 1
                        // with followNum 0 becomes isFollow 0 and the count stays at 0.
                        if (discoverInfo.followNum > 0) {
                            discoverInfo.followNum -= 1
                        }
                    } else {
                        discoverInfo.isFollow = 1
                        discoverInfo.followNum += 1
                    }
                    // The view's selected state and the tv_like text are set at once, so the row
                    // shows the new state before followShareMode is called.
                    view.isSelected = discoverInfo.isFollow == 1

                    view.findViewById<TextView>(R.id.tv_like)?.text =
                        discoverInfo.followNum.toString()

                    fragment.viewModel.followShareMode(discoverInfo.id.toLong())
                }
            }
        }
    }
}
