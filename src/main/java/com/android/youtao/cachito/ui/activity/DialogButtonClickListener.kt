/*
 * Runs one dialog-button action, chosen by the integer given at construction, on the activity
 * passed in. Each case first casts that activity to the one screen type the case expects, so
 * pairing an action with the wrong screen throws ClassCastException. The cases stop remote
 * control, cancel the account with a background GET, close the control screen, delete a command
 * with a POST, cancel an OTA upgrade, log out from the home or personal screen, or open the device
 * control screen. The listener always returns false.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.ext.accountLogout
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.jumpLogin
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.utils.MMKVUtil
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogButtonClickListener(private val activity: BaseViewBindingActivity<*>, private val action: Int):
    OnDialogButtonClickListener<MessageDialog> {

    override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {

        when (action) {

            // 停止远程
            0 -> {

                (activity as FreeConfigControlActivity)


                // The stop result is observed with FreeConfigControlCallback action 2, which only
                // finishes the activity, so the page closes once the remote session is stopped.
                activity.viewModel.closeRemote(activity.viewModel.remoteCode).observe(activity, FreeConfigControlCallback(activity, 2))

            }

            // 注销账号
            1 -> {

                (activity as DeleteAccountActivity)

                // Loading is shown before the request starts, and the current user account is
                // appended to the query string.
                showLoading(activity.getString(R.string.delete_account_loading))

                val url = "/common/cancelAccount?account=" + getUserAccount()
                val callback = DeleteAccountCallback(activity)

                // The request runs on the IO dispatcher inside the activity's lifecycleScope, so
                // it is cancelled if the activity is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO, block = DeleteAccountGetRequest(url, callback))

            }

            // 关闭控制页
            2 -> {

                (activity as DeviceControlActivity).finish()

            }

            // 删除爱指令
            3 -> {

                (activity as DiyModifyActivity)

                val parameters = mutableMapOf<String, Any?>()
                parameters["loveBaseId"] = activity.loveBaseId // 主命令id
                parameters["loveName"] = ""

                val callback = DeleteResponse(activity)

                // startPost is evaluated right here on the click thread, and the block it returns
                // is what then runs on the IO dispatcher.
                activity.lifecycleScope.launch(Dispatchers.IO, block = com.android.youtao.cachito.net.CsGO.startPost("/user/deleteBaseCommands", parameters, callback))
            }

            // 取消升级
            4 -> {

                (activity as DxOtaActivity).otaCore.cancelUpgrade()
                activity.finish()

            }

            // 退出登录 -- 首页
            5 -> {

                accountLogout()
                (activity as MainActivity).jumpLogin()

            }

            // 退出登录 -- 我的
            6 -> {

                accountLogout()
                (activity as MyActivity).jumpLogin()

            }

            // 跳转控制页
            else -> {

                // Every action value other than 0 to 6 lands here, and it stores the selected
                // device name before the control screen opens.
                MMKVUtil.setDeviceName((activity as OtaBleListActivity).deviceName)
                val deviceIntent = Intent(activity, DeviceControlActivity::class.java)
                deviceIntent.putExtra("deviceId", 26)
                // With CLEAR_TOP, an existing DeviceControlActivity in the task is brought
                // forward, and the activities above it are removed.
                deviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(deviceIntent)
                activity.finish()

            }

        }

        return false

    }

}
