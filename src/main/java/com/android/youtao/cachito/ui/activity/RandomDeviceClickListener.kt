/*
 * Handles the three buttons of the random-device screen. Left closes it, and right validates the
 * chosen device combination and opens FreeConfigControlActivity with the device ids. Any other
 * code opens an input dialog for joining by code. Validation runs in a fixed order: per-category
 * uniqueness first, then a minimum of 2, then a maximum that depends on the mix.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityRandomBinding
import com.android.youtao.cachito.utils.GsonUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.orhanobut.logger.Logger

class RandomDeviceClickListener(
    private val activity: RandomDeviceActivity,
    private val action: Int
) : Function1<View, Unit> {
    companion object {
        const val BTN_LEFT = 0
        const val BTN_RIGHT = 1
    }

    override fun invoke(view: View) {
        when (action) {
            BTN_LEFT -> {
                activity.finish()
            }
            BTN_RIGHT -> {
                // Nothing happens unless btnStart is in its selected state.
                if (!(activity.binding as ActivityRandomBinding).btnStart.isSelected) return
                // 验证设备组合是否合法
                val selectedIndices = activity.staticIndices
                // Indices beyond deviceItems are dropped, so deviceIds may be shorter than
                // selectedIndices, while the count limits below use selectedIndices.size.
                val deviceIds = selectedIndices.mapNotNull { activity.deviceItems.getOrNull(it)?.id }
                Logger.d("设备列表: ${GsonUtils.toJson(deviceIds)}", *emptyArray<Any>())

                // 设备类型定义
                val bleDevices = setOf(25, 26, 41) // 支持蓝牙的设备
                // The sets overlap: 41 counts as both Bluetooth and shikong, and 25 and 26 count
                // as both Bluetooth and manbu.
                val shikongDevices = setOf(22, 34, 35, 38, 41) // 时控设备
                val touhuanDevices = setOf(15, 33, 36, 47) // 吞环设备
                val manbuDevices = setOf(26, 25) // 漫步设备

                // 统计各类设备数量
                val containsDaxiu = deviceIds.contains(14)
                val bleCount = deviceIds.count { it in bleDevices }
                val shikongCount = deviceIds.count { it in shikongDevices }
                val touhuanCount = deviceIds.count { it in touhuanDevices }
                val manbuCount = deviceIds.count { it in manbuDevices }

                //  特殊规则验证
                when {
                    // 蓝牙设备唯一性
                    bleCount > 1 -> {
                        // The checks run in order and only the first failing one is shown, so ids
                        // [25, 26] get the Bluetooth message even though manbuCount is also 2.
                        com.hjq.toast.Toaster.show(activity.getString(R.string.random_only_one_ble_connect))
                        return
                    }
                    // 吞环设备唯一性
                    touhuanCount > 1 -> {
                        com.hjq.toast.Toaster.show(activity.getString(R.string.random_touhuan_only_one))
                        return
                    }
                    // 时控设备唯一性
                    shikongCount > 1 -> {
                        com.hjq.toast.Toaster.show(activity.getString(R.string.random_shikong_only_one))
                        return
                    }
                    // 漫步设备唯一性
                    manbuCount > 1 -> {
                        com.hjq.toast.Toaster.show(activity.getString(R.string.random_manbu_only_one))
                        return
                    }
                }

                // 动态计算最大可选数量
                val maxAllowed = when {
                    // Daxiu takes precedence, so ids [14, 22] give a limit of 2 even though a
                    // shikong device is present. Ids [22, 15, 10] give 3.
                    containsDaxiu -> 2  // 包含大秀只能选2台
                    shikongCount > 0 -> 3 // 包含时空最多选3台
                    else -> 4 // 默认4台
                }

                when {
                    // 最小数量验证
                    selectedIndices.size < 2 -> {
                        Toaster.show(activity.getString(R.string.random_min_2))
                    }
                    // 最大数量验证
                    selectedIndices.size > maxAllowed -> {
                        // The message follows the same precedence as maxAllowed, so the toast
                        // names the limit that was exceeded.
                        val message = when {
                            containsDaxiu -> activity.getString(R.string.random_daxiu_max_2)
                            shikongCount > 0 -> activity.getString(R.string.random_shikong_max_3)
                            else -> activity.getString(R.string.random_max_4)
                        }
                        Toaster.show(message)
                    }
                    // 合法组合
                    else -> {
                        val intent = Intent(activity, FreeConfigControlActivity::class.java)
                        // Only combinations that pass every check reach here; the ids travel as an
                        // Integer ArrayList extra under the key deviceIds.
                        intent.putIntegerArrayListExtra("deviceIds", ArrayList(deviceIds))
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {
                // The entered code goes to InputDialogClickListener with action 0, which treats
                // this activity as a RandomDeviceActivity.
                InputDialog.show(
                    activity.getString(R.string.remote_join),
                    activity.getString(R.string.remote_input_code),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                ).setOkButton(
                    InputDialogClickListener(
                        activity,
                        0
                    )
                )
            }
        }
    }
}
