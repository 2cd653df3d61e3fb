/*
 * Routes taps and long presses on DIY list rows to either the custom list or the collect list of
 * DiyListActivity, chosen by actionType. A tap on a custom row toggles it as the current row and
 * sends its sx and pj command lists. The lists go over BLEConnect when needBLEConnect(deviceId) is
 * true and through listActivity.broadcastCommands otherwise. A tap on a collect row first stops
 * any custom selection, then starts or stops that item per channel or as a whole, depending on
 * deviceId. The handlers share two pieces of state: customAdapter.currentIndex, where -1 means no
 * custom row, and the isClick flags on collect items.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.dxRtdCommandByProgress
import com.android.youtao.cachito.ext.getPjStopCommand
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.ext.sk4PjCommandByProgress
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 列表项点击监听器
 * 处理各种列表项的点击和长按事件
 */
class DiyListItemListener(
    private val listActivity: DiyListActivity,
    private val actionType: Int
) : BaseQuickAdapter.OnItemClickListener<DiyItem>, BaseQuickAdapter.OnItemLongClickListener<DiyItem> {

    /**
     * actionType 0 sends taps to the collect-list handler, and any other value sends them to the
     * custom-list handler.
     */
    override fun onClick(adapter: BaseQuickAdapter<DiyItem, *>, view: View, position: Int) {
        when (actionType) {
            0 -> handleCollectListClick(position)
            else -> handleCustomListClick(position)
        }
    }

    /**
     * For long presses, actionType 1 selects the collect-list handler and every other value
     * selects the custom one.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<DiyItem, *>, view: View, position: Int): Boolean {
        when (actionType) {
            1 -> handleCollectListLongClick(position)
            else -> handleCustomListLongClick(position)
        }
        // Always returns true, reporting the long press as handled.
        return true
    }

    /**
     * 处理自定义列表点击
     */
    private fun handleCustomListClick(position: Int) {
        val deviceId = listActivity.deviceId
        // While the collect adapter is playing, every collect item's isClick is cleared and the
        // list redrawn, so no collect row stays marked once a custom row is tapped.
        if (listActivity.collectAdapter.isPlaying) {
            val collectAdapter = listActivity.collectAdapter
            for (model in collectAdapter.items) {
                model.isClick = false
            }
            collectAdapter.notifyDataSetChanged()
        }
        // Tapping the row that is already current deselects it: currentIndex returns to -1 and a
        // close event is posted. For example, tapping row 2 twice starts and then stops it.
        if (listActivity.customAdapter.currentIndex == position) {
            listActivity.customAdapter.currentIndex = -1
            listActivity.customAdapter.notifyDataSetChanged()
            DiyListActivity.postCloseEvent()
        } else {
            listActivity.customAdapter.currentIndex = position
            listActivity.customAdapter.notifyDataSetChanged()
            val commands = listActivity.customAdapter.getItem(position)
            // In connected mode both channels are sent as loopers, false for sx and true for pj. A
            // null list becomes an empty list, so both calls always run.
            if (needBLEConnect(deviceId)) {
                val sxCommands = commands?.excuteSxCommands
                val pjCommands = commands?.excutePjCommands
                BLEConnect.getInstance().sendConnectLooperCommand(
                    sxCommands ?: ArrayList(),
                    false
                )
                BLEConnect.getInstance().sendConnectLooperCommand(
                    pjCommands ?: ArrayList(),
                    true
                )
            } else {
                // Without a connection, both lists are handed to broadcastCommands as they are,
                // including nulls.
                listActivity.broadcastCommands(commands?.excuteSxCommands, commands?.excutePjCommands)
            }
        }
    }

    /**
     * 处理收藏列表点击
     */
    private fun handleCollectListClick(position: Int) {
        val deviceId = listActivity.deviceId
        // Any active custom selection is cleared before a collect item is handled. Its output is
        // stopped with stopAllLooper in connected mode, or by stopping both broadcast loops
        // (false, then true) otherwise.
        if (listActivity.customAdapter.currentIndex != -1) {
            listActivity.customAdapter.currentIndex = -1
            listActivity.customAdapter.notifyDataSetChanged()
            if (needBLEConnect(deviceId)) {
                BLEConnect.getInstance().stopAllLooper()
            } else {
                BleAdvertiserHelper.stopLoopBroadcast(false)
                BleAdvertiserHelper.stopLoopBroadcast(true)
            }
        }
        // The listed device ids start and stop the sx and pj channels separately, while every
        // other id treats the item as one unit.
        when (deviceId) {
            // 这些设备类型按 sx/pj 指令分别启停
            14, 38, 41, 34, 35, 22, 23, 24 -> {
                val model = listActivity.collectAdapter.getItem(position)
                // Tapping an item whose isClick is already true stops it, clears the flag and
                // redraws the list.
                if (model?.isClick == true) {
                    val model = listActivity.collectAdapter.getItem(position)
                    model?.isClick = false
                    listActivity.collectAdapter.notifyDataSetChanged()
                    val sxCommands = listActivity.collectAdapter.getItem(position)?.excuteSxCommands
                    val pjCommands = listActivity.collectAdapter.getItem(position)?.excutePjCommands

                    // If both lists are non-empty, only a close event is posted. If only sx has
                    // commands, the sx stop command for this device is sent on channel false. If
                    // only pj has commands, the pj stop command is sent on channel true. Each stop
                    // goes over BLEConnect or broadcast, following needBLEConnect.
                    if (sxCommands != null && sxCommands.isNotEmpty() &&
                        pjCommands != null && pjCommands.isNotEmpty()) {
                        DiyListActivity.postCloseEvent()
                    } else if (sxCommands != null && sxCommands.isNotEmpty()) {
                        if (needBLEConnect(deviceId)) {
                            BLEConnect.getInstance().sendConnectCommand(getSxStopCommand(deviceId), false)
                        } else {
                            BleAdvertiserHelper.stopLoopBroadcast(false, getSxStopCommand(deviceId))
                        }
                    } else if (pjCommands != null && pjCommands.isNotEmpty()) {
                        if (needBLEConnect(deviceId)) {
                            BLEConnect.getInstance().sendConnectCommand(getPjStopCommand(deviceId), true)
                        } else {
                            BleAdvertiserHelper.stopLoopBroadcast(true, getPjStopCommand(deviceId))
                        }
                    }
                } else {
                    // Items with a single channel set one index: setSxIndex for sx-only items and
                    // setPjIndex for pj-only items. Items with both lists use setIndex, and items
                    // with neither set no index here.
                    val sxCommands = listActivity.collectAdapter.getItem(position)?.excuteSxCommands
                    // An item with sx and pj commands gets setIndex, and an sx-only item gets
                    // setSxIndex.
                    if (sxCommands != null && sxCommands.isNotEmpty()) {
                        val pjCommands = listActivity.collectAdapter.getItem(position)?.excutePjCommands
                        if (pjCommands == null || pjCommands.isEmpty()) {
                            listActivity.collectAdapter.setSxIndex(position)
                        } else {
                            listActivity.collectAdapter.setIndex(position)
                        }
                    }
                    val sxCommands2 = listActivity.collectAdapter.getItem(position)?.excuteSxCommands
                    // A pj-only item gets setPjIndex.
                    if (sxCommands2 == null || sxCommands2.isEmpty()) {
                        val pjCommands = listActivity.collectAdapter.getItem(position)?.excutePjCommands
                        if (pjCommands != null && pjCommands.isNotEmpty()) {
                            listActivity.collectAdapter.setPjIndex(position)
                        }
                    }
                    // The lists are read again after the index setters, and deviceId then picks
                    // how each non-empty channel is started.
                    val sxCommands1 = listActivity.collectAdapter.getItem(position)?.excuteSxCommands
                    val pjCommands1 = listActivity.collectAdapter.getItem(position)?.excutePjCommands
                    when (deviceId) {
                        // On device 14, pj commands with progress above 0 get their command
                        // replaced by dxRtdCommandByProgress(progress) through copy, while
                        // progress 0 or below passes unchanged. The sx commands are broadcast as
                        // they are.
                        14 -> {
                            if (sxCommands1 != null && sxCommands1.isNotEmpty()) {
                                BleAdvertiserHelper.startLoopBroadcast(sxCommands1, false)
                            }
                            if (pjCommands1 != null && pjCommands1.isNotEmpty()) {
                                val finalPjCommands = ArrayList(pjCommands1.map {
                                    if (it.progress > 0) it.copy(dxRtdCommandByProgress(it.progress))
                                    else it
                                })
                                BleAdvertiserHelper.startLoopBroadcast(finalPjCommands, true)
                            }
                        }
                        // On device 38, every pj command is rewritten with sk4PjCommandByProgress,
                        // including those with progress 0.
                        38 -> {
                            if (sxCommands1 != null && sxCommands1.isNotEmpty()) {
                                BleAdvertiserHelper.startLoopBroadcast(sxCommands1, false)
                            }
                            if (pjCommands1 != null && pjCommands1.isNotEmpty()) {
                                val finalPjCommands = ArrayList(pjCommands1.map {
                                    it.copy(sk4PjCommandByProgress(it.progress))
                                })
                                BleAdvertiserHelper.startLoopBroadcast(finalPjCommands, true)
                            }
                        }
                        // On device 41, each non-empty channel is sent as a BLEConnect looper
                        // instead of a broadcast loop.
                        41 -> {
                            if (sxCommands1 != null && sxCommands1.isNotEmpty()) {
                                BLEConnect.getInstance().sendConnectLooperCommand(sxCommands1, false)
                            }
                            if (pjCommands1 != null && pjCommands1.isNotEmpty()) {
                                BLEConnect.getInstance().sendConnectLooperCommand(pjCommands1, true)
                            }
                        }
                        else -> {
                            // The remaining ids in the list (34, 35, 22, 23, 24) broadcast both
                            // lists unchanged.
                            if (sxCommands1 != null && sxCommands1.isNotEmpty()) {
                                BleAdvertiserHelper.startLoopBroadcast(sxCommands1, false)
                            }
                            if (pjCommands1 != null && pjCommands1.isNotEmpty()) {
                                BleAdvertiserHelper.startLoopBroadcast(pjCommands1, true)
                            }
                        }
                    }
                }
            }
            else -> {
                val model = listActivity.collectAdapter.getItem(position)
                // For other devices, tapping the active item clears its flag, posts the close
                // event and returns without sending any stop command.
                if (model?.isClick == true) {
                    val model = listActivity.collectAdapter.getItem(position)
                    model?.isClick = false
                    DiyListActivity.postCloseEvent()
                    listActivity.collectAdapter.notifyDataSetChanged()
                    return
                }
                // Otherwise setIndex marks the item, and both channels are sent as on the
                // custom-list path.
                listActivity.collectAdapter.setIndex(position)
                val commands = listActivity.collectAdapter.getItem(position)
                if (needBLEConnect(deviceId)) {
                    val sxCommands = commands?.excuteSxCommands
                    val pjCommands = commands?.excutePjCommands
                    BLEConnect.getInstance().sendConnectLooperCommand(
                        sxCommands ?: ArrayList(),
                        false
                    )
                    BLEConnect.getInstance().sendConnectLooperCommand(
                        pjCommands ?: ArrayList(),
                        true
                    )
                    // Returning here keeps broadcastCommands from also running in connected mode.
                    return
                }
                listActivity.broadcastCommands(commands?.excuteSxCommands, commands?.excutePjCommands)
            }
        }
    }

    /**
     * 处理自定义列表长按
     */
    private fun handleCustomListLongClick(position: Int) {
        // A null item does nothing. Otherwise DiyModifyActivity opens with the item id under
        // "loveBaseId".
        val model = listActivity.customAdapter.getItem(position)
        if (model != null) {
            val intent = Intent(listActivity, DiyModifyActivity::class.java)
            intent.putExtra("loveBaseId", model.id)
            listActivity.startActivity(intent)
        }
    }

    /**
     * 处理收藏列表长按
     */
    private fun handleCollectListLongClick(position: Int) {
        // Works the same as the custom-list long press but reads the item from collectAdapter.
        val model = listActivity.collectAdapter.getItem(position)
        if (model != null) {
            val intent = Intent(listActivity, DiyModifyActivity::class.java)
            intent.putExtra("loveBaseId", model.id)
            listActivity.startActivity(intent)
        }
    }
}
