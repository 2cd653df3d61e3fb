/*
 * Handles the confirm button of MessageDialogs for many activities, with kind choosing both which
 * activity type the caller must be and how payload is read. Permission kinds pass payload as a
 * string list to XXPermissions.e. Kinds 0, 3 and 14 delete a conversation, character or shipping
 * address in a lifecycle coroutine on the IO dispatcher, and kind 5 switches to another Bluetooth
 * device. Each branch casts activity and payload, so a kind paired with the wrong activity or
 * payload type throws ClassCastException when the button is pressed.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Handler
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.data.ShippingAddress
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.utils.ble.BLEConnect
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * activity is a stable val, so each bare "activity as X" cast below both checks the type and
 * smart-casts later uses of activity within that branch.
 */
class ConfirmDialogClickListener(
    val activity: BaseViewBindingActivity<*>,
    val payload: Any?,
    val kind: Int,
) : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(
        dialog: MessageDialog?,
        v: View?,
    ): Boolean {
        // Kinds 0 to 14 are matched exactly; every other value, negative ones included, falls to
        // the else branch.
        when (kind) {
            0 -> {
                val info = payload as AiConversationInfo
                val id = info.id
                val sessionId = info.sessionId
                activity as AiAgentChatActivity
                // Loading is shown on the click thread before the IO coroutine starts, and the
                // coroutine is tied to the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                showLoading()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.deleteConversation(id, activity, sessionId)
                }
            }
            1 -> {
                activity as AiAgentChatActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            2 -> {
                activity as AiCharacterAddActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            3 -> { // 删除角色
                activity as AiCharacterListActivity
                val info = payload as AiCharacterInfo
                // The request body holds the current user's account and the character id;
                // deleteCharacter(activity) is evaluated inside the IO coroutine and passed to
                // shopStartPOST as its third argument.
                val params = mutableMapOf<String, Any>(
                    "account" to userAccount,
                    "characterId" to info.id,
                )
                showLoading(activity.getString(R.string.common_deleting))
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    shopStartPOST<BaseResult>("/virtual/deleteCharacter", params, activity.deleteCharacter(activity))
                }
            }
            4 -> {
                activity as BleListConnectActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            5 -> { // 连接其他蓝牙设备
                activity as BleListConnectActivity
                showLoading(activity.getString(R.string.ble_connecting))
                // The current connection is dropped first, and ActivityRunnable gets the chosen
                // device and 0 only after 500 ms, on the looper of the thread handling the click.
                BLEConnect.instance.disConnect()
                Handler().postDelayed(ActivityRunnable(payload as BleDevice, 0), 500)
            }
            6 -> {
                activity as CameraDetectionActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            7 -> {
                activity as DeviceControlActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            8 -> {
                activity as DeviceOtaActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            9 -> {
                activity as DxOtaActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            10 -> {
                activity as FreeConfigControlActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            11 -> {
                activity as OtaActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            12 -> {
                activity as OtaBleListActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            13 -> {
                activity as RemoteActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
            14 -> { // 删除地址
                activity as ShoppingAddressListActivity
                val info = payload as ShippingAddress
                // Unlike kinds 0 and 3, no loading indicator is shown; the delete request sends
                // the single address id wrapped in a list under addressIds.
                val address = activity
                address.lifecycleScope.launch(Dispatchers.IO) {
                    address.delete("/cachito/api/user/shippingAddress/delete", mapOf("addressIds" to listOf(info.id)))
                }
            }
            else -> {
                activity as VoiceVolumeAnimationActivity
                @Suppress("UNCHECKED_CAST")
                XXPermissions.e(activity, payload as ArrayList<String>)
            }
        }
        // Returning false lets DialogX dismiss the dialog after any branch, including those that
        // only start background work.
        return false
    }
}
