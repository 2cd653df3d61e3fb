/*
 * Serves the BLE device list screen as both the permission result handler and the list's
 * item-click handler. When nothing is denied, scanning starts. Otherwise a settings dialog may
 * appear, wired to ConfirmDialogClickListener with action 4 and the denied list. Tapping a device
 * that isn't connected asks for confirmation and hands the device to the same listener with action
 * 5.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.BLUETOOTH_NOTASK_DESC
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog

internal class BleListCallback(private val activity: BleListConnectActivity) :
    OnPermissionCallback, BaseQuickAdapter.OnItemClickListener<Any> {

    // 权限回调
    override fun a(grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        // grantedList is not read; an empty deniedList is enough to start scanning.
        if (deniedList.isEmpty()) {
            activity.scanDevices()
            return
        }
        // The dialog appears only when XXPermissions.a returns true for the denied list; otherwise
        // the callback ends with no dialog and no scan.
        if (XXPermissions.a(activity, deniedList)) {
            MessageDialog.show(
                activity.getString(R.string.common_permission_request),
                BLUETOOTH_NOTASK_DESC,
                activity.getString(R.string.common_go_settings),
                activity.getString(R.string.common_cancel)
            )
                .setCancelable(false)
                .setOkButton(ConfirmDialogClickListener(activity, deniedList, 4))
        }
    }

    // 条目点击事件
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // The item comes from activity.adapter, not the adapter argument, and a null item ends the
        // click with no feedback.
        val bleDevice = activity.adapter.getItem(position) as BleDevice? ?: return
        // An already connected device gets only a toast and no dialog.
        if (bleDevice.isConnected) {
            Toaster.show(activity.getString(R.string.ble_device_already_connected))
        } else {
            MessageDialog.show(
                activity.getString(R.string.ble_connect_hint),
                activity.getString(R.string.ble_confirm_connect_device),
                activity.getString(R.string.common_confirm),
                activity.getString(R.string.common_cancel)
            )
                .setCancelable(false)
                .setOkButton(ConfirmDialogClickListener(activity, bleDevice, 5))
        }
    }
}
