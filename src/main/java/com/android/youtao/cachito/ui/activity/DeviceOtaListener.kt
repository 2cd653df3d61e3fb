/*
 * Handles taps on OTA device list items. A tap records the item's deviceId on the activity as its
 * deviceType, then starts a scan straight away if BLE permissions are already granted. If they are
 * missing, it builds an XXPermissions request over BLUETOOTH_PERMISSIONS and hands it a new
 * listener for the same activity. That listener's callback a then starts the scan, or may show a
 * non-cancelable dialog offering the settings screen.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.OtaDevice
import com.android.youtao.cachito.ext.BLUETOOTH_NOTASK_DESC
import com.android.youtao.cachito.ext.BLUETOOTH_PERMISSIONS
import com.android.youtao.cachito.ext.isGrantedBlePermissions
import com.android.youtao.cachito.utils.permission.PermissionDescription
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger
import java.util.ArrayList

class DeviceOtaListener(private val activity: DeviceOtaActivity)
    : BaseQuickAdapter.OnItemClickListener<OtaDevice>, OnPermissionCallback {

    override fun onClick(adapter: BaseQuickAdapter<OtaDevice, *>, view: View, position: Int) {
        val data = adapter.getItem(position) ?: return
        // Taps are ignored while the activity reports a connection, so deviceType stays as it was
        // set.
        if (activity.connected) {
            return
        }
        activity.deviceType = data.deviceId
        Logger.d("开始OTA设备检查: deviceType=" + activity.deviceType, *arrayOf())
        val blePermissionsOk = activity.isGrantedBlePermissions
        if (!blePermissionsOk) {
            val permissions = XXPermissions(activity)
            permissions.c(BLUETOOTH_PERMISSIONS)
            permissions.d = PermissionDescription()
            permissions.d(DeviceOtaListener(activity))
            return
        }
        activity.startScan()
    }

    override fun a(grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        val activity = activity
        // Any denied permission stops the scan. The dialog appears only when XXPermissions.a
        // returns true for the denied list; otherwise nothing is shown.
        if (deniedList.isNotEmpty()) {
            val deniedForever = XXPermissions.a(activity, deniedList)
            if (deniedForever) {
                MessageDialog.show(activity.getString(R.string.common_permission_request), BLUETOOTH_NOTASK_DESC,
                    activity.getString(R.string.common_go_settings)
                    , activity.getString(R.string.common_cancel))
                    .setCancelable(false).setOkButton(ConfirmDialogClickListener(activity, deniedList,8))
            }
            return
        }
        activity.startScan()
    }

}
