/*
 * Acts as OtaBleListActivity's callback for Bluetooth status, permissions and device-row clicks,
 * driving scanning and connecting through the activity's shared ble instance. When Bluetooth turns
 * on, scanning restarts. A row click ends scanning and connects to that device, and a full
 * permission grant moves on to loading app info.
 */
package com.android.youtao.cachito.ui.activity

import cn.com.heaton.blelibrary.ble.callback.BleStatusCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.BLUETOOTH_NOTASK_DESC
import com.android.youtao.cachito.ui.adapter.OtaListAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog

/**处理bleList的三个回调接口：蓝牙连接状态回调、权限回调和扫描出的设备条目点击回调*/
class OtaBleListCallback(private val activity:OtaBleListActivity):
    BleStatusCallback, OtaListAdapter.OnItemClick, OnPermissionCallback {

    /**扫描出的设备条目点击回调*/
    override fun handleItemClick(position: Int, data: BleDevice?){
        activity.progressDialog!!.show()
        // Scanning is stopped and every existing link is dropped before connecting, so the tapped
        // device is the only connection target.
        if (activity.ble!!.isScanning) {
            activity.ble!!.stopScan()
        }
        activity.ble!!.disconnectAll()
        activity.ble!!.connect(data!!.bleAddress,OtaBleListActivity.ConnectCallback(activity))
    }

    /**蓝牙状态变化回调*/
    override fun onBluetoothStatusChanged(isOn: Boolean) {
        if (isOn) {
            activity.scanBle()
        }
    }

    /**权限回调*/
    override fun a(granted: java.util.ArrayList<String>, denied: java.util.ArrayList<String>) {
        if (!denied.isEmpty()){
            // With any permission denied, the settings dialog appears only when XXPermissions.a
            // returns true for that list. The dialog cannot be cancelled, and its OK button uses
            // action 12.
            if (XXPermissions.a(activity, denied)) {
                MessageDialog.show(
                    activity.getString(R.string.common_permission_request),
                    BLUETOOTH_NOTASK_DESC,
                    activity.getString(R.string.common_go_settings),
                    activity.getString(R.string.common_cancel)
                ).setCancelable(false)
                    .setOkButton(ConfirmDialogClickListener(activity,denied,12))
            }
        } else {
            activity.loadAppInfo()
        }
    }
}
