/*
 * Joins a remote by code in two steps: kind 0 reads a (success, message) pair and on success looks
 * the remote up by code with a kind 1 callback, and kind 1 joins with the device id found. Loading
 * is dismissed here only on the failure branches, each with a toast.
 */
package com.android.youtao.cachito.ui.activity

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AppRemoteItem
import com.android.youtao.cachito.ext.dismissLoading
import com.hjq.toast.Toaster
import kotlinx.coroutines.launch

class RemoteStateCallback(
    val activity: RemoteActivity,
    val remoteCode: String,
    val kind: Int,
) : ((Any?) -> Unit) {
    override fun invoke(value: Any?) {
        when (kind) {
        0 -> {
            value as Pair<*, *>
            if(value.first as Boolean){
                // 查询远程信息，拿到设备后加入远程
                activity.viewModel.getRemoteByCode(remoteCode).observe(activity, Observer(RemoteStateCallback(activity, remoteCode, 1)))
            }else{
               dismissLoading()
               Toaster.show(value.second as CharSequence)
            }
        }
        else -> {
           value as AppRemoteItem?
           val deviceId = value?.remote?.deviceId ?: 0
           if(deviceId > 0){
               activity.lifecycleScope.launch {
                   activity.joinRemoteCoroutine(deviceId, remoteCode)
               }
           }else{
               dismissLoading()
               Toaster.show(activity.getString(R.string.remote_join_failed))
           }
        }
        }
    }
}
