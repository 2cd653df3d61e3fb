/*
 * Acts as one step of the remote-control flow, with the step picked by the action integer. Action
 * 0 flags the device to stop, shows loading, launches remote mode and observes the result with
 * action 3. Action 3, like any value other than 0 to 2, takes the remote code and opens the remote
 * screen. Action 1 asks for confirmation before leaving when remote mode is on, and action 2
 * simply finishes.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster

class FreeConfigControlCallback(private val activity: FreeConfigControlActivity, private val action: Int):
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        when (action) {

            // 开启远程
            0 -> {

                activity.viewModel.stopDevice.postValue(true)

                showLoading(activity.getString(R.string.remote_starting))

                activity.viewModel.launchRemote().observe(activity, FreeConfigControlCallback(activity, 3))

            }

            // 退出
            1 -> {

                if (activity.viewModel.isRemote) {

                    activity.showExitDialog()

                } else {

                    activity.finish()

                }

            }

            // 停止远程后关闭页面
            2 -> {

                activity.finish()

            }

            // 收到远程码
            else -> {

                // A null result fails at the !! check. An empty code means the start failed.
                val code = p1 as String?
                dismissLoading()

                if (code!!.isNotEmpty()) {

                    val remoteIntent = Intent(activity, FreeConfigRemoteActivity::class.java)
                    remoteIntent.putExtra("remote_code", code)
                    // The device id list is forwarded along with the code, so the remote screen
                    // knows which devices it controls.
                    remoteIntent.putIntegerArrayListExtra("deviceIds", activity.deviceIds)
                    activity.startActivity(remoteIntent)

                } else {

                    Toaster.show(activity.getString(R.string.remote_start_failed))

                }

            }
        }
    }
}
