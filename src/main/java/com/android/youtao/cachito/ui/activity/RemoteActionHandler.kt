/*
 * Dispatches remote-session callbacks for RemoteActivity, with kind picking what value holds: a
 * polled AppRemoteItem, a clicked View, a close result string, or a remote code string. Kind 0
 * updates the send button from the remote status, runs each received command, and re-arms polling
 * through activity.looperJob, which RemoteDialogClickListener also cancels. Kind 1 starts a remote
 * and observes the result with a new handler of kind 6, which lands in the else branch to show the
 * code and begin observing results.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.event.MessageEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.executeRemoteCommand
import com.android.youtao.cachito.ext.getDeviceNameById
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.needBLEConnect
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RemoteActionHandler(val activity: RemoteActivity, val kind: Int) :
    ((Any?) -> Unit) {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as AppRemoteItem?
                var delay: Long = 500
                // A null item or a status other than 0, 1 or 2 leaves the text unchanged and keeps
                // the default 500 ms poll delay.
                when (value?.remote?.status) {
                    0 -> {
                        val deviceName = getDeviceNameById(activity.deviceId)
                        activity.binding.sendRemoteBtn.text =
                            activity.getString(R.string.fmt_device_pairing, deviceName)
                        delay = 500
                    }
                    1 -> {
                        activity.binding.sendRemoteBtn.text = activity.getString(R.string.remote_paired)
                        delay = 800
                    }
                    // Status 2 sets delay to 0 so no further poll is scheduled, cancels any
                    // running poll job, and shows a non-cancelable dialog whose confirm button
                    // finishes the activity.
                    2 -> {
                        activity.binding.sendRemoteBtn.text = activity.getString(R.string.remote_closed_title)
                        activity.binding.btnCloseRemote.gone()
                        delay = 0
                        EventBus.getDefault().post(MessageEvent(300))
                        MessageDialog.show(
                            activity.getString(R.string.common_tips),
                            activity.getString(R.string.remote_closed),
                            activity.getString(R.string.common_confirm),
                            ""
                        )
                            .setCancelable(false)
                            .setOkButton(RemoteDialogClickListener(activity, 2))
                        activity.looperJob?.cancel()
                        activity.looperJob = null
                    }
                }
                //执行远程指令
                value?.commands?.forEach {
                    // sx and pj commands run in separate try blocks, so a failing sx command still
                    // lets the pj command and later commands run; the boolean argument is false
                    // for sx and true for pj. Commands still run for status 2.
                    try {
                        if (!it.sxCommand.isNullOrEmpty()) {
                            executeRemoteCommand(it.sxCommand, it.deviceId, false)
                        }
                    } catch (e: Exception) {
                        Logger.e("执行sx远程指令失败: " + e.message)
                    }
                    try {
                        if (!it.pjCommand.isNullOrEmpty()) {
                            executeRemoteCommand(it.pjCommand, it.deviceId, true)
                        }
                    } catch (e: Exception) {
                        Logger.e("执行pj远程指令失败: " + e.message)
                    }
                }
                //获取新的响应结果
                if (delay > 0) {
                    // The LongRef only wraps and reads back delay, so the next poll waits 500 ms
                    // after status 0 and 800 ms after status 1.
                    activity.looperJob = activity.lifecycleScope.launch {
                        activity.looperRemoteCoroutine(Ref.LongRef()
                            .apply { element = delay }.element)
                    }
                }
            }
            1 -> {
                value as View
                // Starting is refused only when the device needs Bluetooth and no BLE connection
                // is up; other devices start without checking the connection.
                if (needBLEConnect(activity.deviceId) && !BLEConnect.instance.isConnected) {
                    // 需要蓝牙连接的设备，蓝牙已连接才允许进入远程状态
                    Toaster.show(activity.getString(R.string.ble_not_connected_connect_first))
                } else {
                    showLoading(activity.getString(R.string.remote_starting))
                    activity.viewModel.startRemote(activity.deviceId)
                        .observe(activity, Observer(RemoteActionHandler(activity, 6)))
                }
            }
            2 -> {
                value as String
                // The close result is not checked: any string finishes the activity.
                activity.finish()
            }
            3 -> {
                value as View
                activity.confirmExit()
            }
            4 -> {
                value as View
                InputDialog.show(
                    activity.getString(R.string.remote_join),
                    activity.getString(R.string.remote_input_code),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                )
                    .setOkButton(InputDialogClickListener(activity, 1))
            }
            5 -> {
                value as View
                activity.confirmExit()
            }
            else -> {
                value as String
                dismissLoading()
                // An empty code means the start failed; the loading shown by kind 1 is dismissed
                // in both cases.
                if (value.isNotEmpty()) {
                    activity.remoteCode = value
                    activity.binding.tvRemoteNum.text = activity.getString(R.string.fmt_remote_num, activity.remoteCode)
                    activity.binding.tvRemoteNum.visibility = View.VISIBLE
                    activity.binding.joinRemoteBtn.visibility = View.GONE
                    // After a successful start the send button stops taking clicks, the join
                    // button is hidden and the close button shown, so only closing remains
                    // available.
                    activity.binding.sendRemoteBtn.isClickable = false
                    activity.binding.btnCloseRemote.visible()
                    activity.observeRemoteResult()
                } else {
                    Toaster.show(activity.getString(R.string.remote_start_failed))
                }
            }
        }
    }
}
