/*
 * One callback class serves several LiveData observers and click listeners of
 * ControlTouHuanFragment, with kind choosing how the payload is read. Kinds 0 and 1 pass two mode
 * lists to updateModeLists. Kind 0 falls back to a database query, observed through a kind 1
 * instance, when both lists arrive empty. Kind 2 re-initialises the BLE advertiser on login, kind
 * 3 turns angle values into broadcasts, kind 4 stops control, and kind 5 builds the three DIY
 * buttons. The remaining kinds react to view clicks. Each branch casts p1 to the type its kind
 * expects, so pairing a kind with another payload type throws ClassCastException.
 */
package com.android.youtao.cachito.ui.fragment.control

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BleDeviceOptions
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.ext.getSxCommandByProgress
import com.android.youtao.cachito.ext.getSxStopCommand
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.net.MultiTypeCallback
import com.android.youtao.cachito.ui.activity.RemoteActivity
import com.android.youtao.cachito.utils.ble.BleAdvertiserHelper
import com.orhanobut.logger.Logger

class ControlTouHuanCallback(private val fragment: ControlTouHuanFragment, private val kind: Int) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // Only Pair itself is checked by this cast at runtime; the list element types are
                // unchecked until the items are used.
                val (first, second) = p1 as Pair<List<CachitoMode>, List<CachitoMode>>
                if (first.isEmpty() && second.isEmpty()) {
                    // When both lists are empty, getModesByDataDb is observed with the fragment as
                    // lifecycle owner, and its result goes to a new kind 1 callback.
                    fragment.viewModel.getModesByDataDb()
                        .observe(
                            fragment,
                            Observer<Any>(ControlTouHuanCallback(fragment, 1))
                        )
                } else {
                    fragment.updateModeLists(first, second)
                }
            }

            1 -> {
                val (inList, loveList) = p1 as Pair<List<CachitoMode>, List<CachitoMode>>
                fragment.updateModeLists(inList, loveList)
            }

            2 -> {
                val isLogin = p1 as Boolean
                // A false value does nothing. On true, the advertiser is re-initialised with the
                // fragment's remote, remoteCode and deviceId before BaseFragmentTask is posted;
                // view?.post skips posting when the fragment has no view.
                if (isLogin) {
                    // 重新初始化蓝牙广播
                    BleAdvertiserHelper.initialize(
                        fragment.mContext,
                        BleDeviceOptions(fragment.remote, fragment.remoteCode, fragment.deviceId)
                    )
                    fragment.view?.post(BaseFragmentTask(fragment,1))
                }
            }

            3 -> {
                // 加速度计档位监听
                val angle = p1 as Int
                Log.d("AccelerometerGearManager", "${angle}°")
                // Angles are acted on only while swHfSx is checked. The value is shown with a
                // percent sign, and anything below 2 sends the stop command. For example, 0 or 1
                // sends getSxStopCommand, while 2 sends getSxCommandByProgress(deviceId, 2).
                if (fragment.binding.swHfSx.isChecked) {
                    // 使用 ViewBinding 设置 TextView 文本（角度值 + %）
                    fragment.binding.tvHfSxValue.text = "${angle}%"
                    if (angle < 2) {
                        // 当百分比为0或接近0时，发送停止命令
                        BleAdvertiserHelper.startBroadcast(
                            getSxStopCommand(fragment.deviceId),
                            false
                        )
                    } else {
                        // 使用百分比生成命令
                        BleAdvertiserHelper.startBroadcast(
                            getSxCommandByProgress(fragment.deviceId, angle),
                            false
                        )
                    }
                }
            }

            4 -> {
                val isEmpty = p1 as Boolean
                // Only true stops all modes; false is ignored.
                if (isEmpty) {
                    Logger.d("停止设备控制")
                    fragment.stopAllModes()
                }
            }

            5 -> {
                val rawData = p1 as List<DiyItem>
                    // 重置所有按钮 selected 状态
                    fragment.binding.garviVio1.isSelected = false
                    fragment.binding.garviVio2.isSelected = false
                    fragment.binding.garviVio3.isSelected = false

                    // All three buttons are hidden and the add button shown before the list is
                    // applied, so a shorter list than last time starts from this state. Only items
                    // 0 to 2 reach showLoveName, and further items are ignored.
                    fragment.binding.garviVio1.visibility = View.GONE
                    fragment.binding.garviVio2.visibility = View.GONE
                    fragment.binding.garviVio3.visibility = View.GONE
                    fragment.binding.diyToAdd.visibility = View.VISIBLE
                    rawData.forEachIndexed { diyItemIndex, diyItem ->
                        if (diyItem.love_name.isNullOrEmpty()) {
                            // A null or empty love_name is replaced inside the DiyItem itself, so
                            // the item held in rawData carries the unnamed label from here on.
                            diyItem.love_name = fragment.getString(R.string.control_unnamed)
                        }
                        when (diyItemIndex) {
                            0 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio1, 0, diyItem)
                            1 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio2, 0, diyItem)
                            2 -> MultiTypeCallback.showLoveName(fragment.binding.garviVio3, 0, diyItem)
                        }
                    }
                    // The add button is hidden with three or more items; for example, two items
                    // leave it visible.
                    if (rawData.size >= 3) {
                        fragment.binding.diyToAdd.visibility = View.GONE
                    }
                    // Each handler checks rawData's size before indexing, so with two items
                    // garviVio3 does nothing. A valid click sets the 1-based diyIndex, selects
                    // only its own button and loops that item's excuteSxCommands.
                    fragment.binding.garviVio1.setOnDebouncedClick {
                        if (rawData.isNotEmpty()) {
                            fragment.diyIndex = 1
                            // 点击时选中
                            fragment.binding.garviVio1.isSelected = true
                            fragment.binding.garviVio2.isSelected = false
                            fragment.binding.garviVio3.isSelected = false
                            BleAdvertiserHelper.startLoopBroadcast(
                                rawData[0].excuteSxCommands

                            )
                        }
                    }
                    fragment.binding.garviVio2.setOnDebouncedClick {
                        if (rawData.size > 1) {
                            fragment.diyIndex = 2
                            // 点击时选中
                            fragment.binding.garviVio1.isSelected = false
                            fragment.binding.garviVio2.isSelected = true
                            fragment.binding.garviVio3.isSelected = false
                            BleAdvertiserHelper.startLoopBroadcast(
                                rawData[1].excuteSxCommands

                            )

                        }
                    }
                    fragment.binding.garviVio3.setOnDebouncedClick {
                        if (rawData.size > 2) {
                            fragment.diyIndex = 3
                            // 点击时选中
                            fragment.binding.garviVio1.isSelected = false
                            fragment.binding.garviVio2.isSelected = false
                            fragment.binding.garviVio3.isSelected = true

                            BleAdvertiserHelper.startLoopBroadcast(
                                rawData[2].excuteSxCommands

                            )

                        }
                    }

            }

            6 -> {
                p1 as View
                // All modes are stopped before RemoteActivity opens with deviceId as an extra.
                fragment.stopAllModes()
                val mContext = fragment.mContext
                val intent = Intent(mContext, RemoteActivity::class.java)
                intent.putExtra("deviceId", fragment.deviceId)
                mContext.startActivity(intent)
            }

            // p1 is cast to View and not used further; kind 7 and every other unmatched kind start
            // discovery mode.
            7 -> {
                p1 as View
                fragment.startDiscoveryMode()
            }

            else -> {
                p1 as View
                fragment.startDiscoveryMode()
            }
        }
    }
}
