/*
 * Handles taps on child views of the recommend list, with the action picked by the type given to
 * the constructor. Type 0 toggles which item is playing and sends that item's commands, either
 * over a BLE connection or through the view model's broadcast. Any other type toggles the follow
 * state of the tapped item and updates its count on screen. It then reports the change through the
 * view model.
 */
package com.android.youtao.cachito.ui.fragment.discover

import android.view.View
import android.widget.TextView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.chad.library.adapter4.BaseQuickAdapter

class RecommendModeItemClickListener(
    private val fragment: RecommendModeFragment,
    private val type: Int
) : BaseQuickAdapter.OnItemChildClickListener<DiscoverInfo> {

    override fun onItemClick(adapter: BaseQuickAdapter<DiscoverInfo, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                // Tapping the item that is already playing clears the selection to -1 and posts
                // the default event. The full notify redraws every row so that no highlight stays
                // on an old row.
                if (fragment.adapter.currentPlayIndex == position) {
                    fragment.adapter.currentPlayIndex = -1
                    fragment.adapter.notifyDataSetChanged()
                    fragment.viewModel.postDefaultEvent()
                } else {
                    fragment.adapter.currentPlayIndex = position
                    fragment.adapter.notifyDataSetChanged()
                    val info = fragment.adapter.getItem(position)
                    // With a connection needed, only commandInfos1 is sent, and an empty list is
                    // used if the item is null. Otherwise both command lists are broadcast.
                    if (needBLEConnect(fragment.viewModel.deviceId)) {
                        BLEConnect.instance.sendConnectLooperCommand(
                            info?.commandInfos1 ?: mutableListOf(),
                            false
                        )
                    } else {
                        fragment.viewModel.broadcastCommands(
                            info?.commandInfos1,
                            info?.commandInfos2
                        )
                    }

                }
            }

            else -> {
                // The item is changed in place and the tapped view is updated directly, without
                // notifying the adapter. The count never drops below zero; for example,
                // unfollowing with followNum 0 leaves it at 0.
                fragment.adapter.getItem(position)?.let {
                    if (it.isFollow == 1) {
                        it.isFollow = 0
                        if (it.followNum > 0) {
                            it.followNum -= 1
                        }
                    } else {
                        it.isFollow = 1
                        it.followNum += 1
                    }
                    view.isSelected = it.isFollow == 1
                    view.findViewById<TextView>(R.id.tv_like)?.text = it.followNum.toString()
                    // The follow call is made after the local change, whichever way the state was
                    // toggled.
                    fragment.viewModel.followShareMode(it.id.toLong())
                }
            }
        }
    }
}
