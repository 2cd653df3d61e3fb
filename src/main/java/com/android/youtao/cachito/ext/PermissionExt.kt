/*
 * Chooses the Bluetooth runtime permissions and their explanation texts by API level. Android 12
 * (S) and later use the nearby-device scan, connect and advertise permissions, and earlier
 * versions use fine and coarse location. The array is built once when first loaded. The two
 * description properties are getters that read string resources through App.appContext on every
 * access, so App.appContext must be set before they are read.
 */
package com.android.youtao.cachito.ext

import android.content.Context
import android.os.Build
import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.hjq.permissions.tools.PermissionApi
import com.hjq.permissions.tools.PermissionUtils

/**
 * 权限扩展文件
 * 提供权限相关的扩展函数和属性
 */

/**
 * 蓝牙相关权限数组
 * 根据系统版本返回适合的权限
 */
val BLUETOOTH_PERMISSIONS: Array<IPermission> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    arrayOf(
        PermissionLists.getBluetoothScanPermission(),
        PermissionLists.getBluetoothConnectPermission(),
        PermissionLists.getBluetoothAdvertisePermission()
    )
} else {
    // Before Android 12, Bluetooth scanning depends on location permission, so the location pair
    // stands in.
    arrayOf(
        PermissionLists.getAccessFineLocationPermission(),
        PermissionLists.getAccessCoarseLocationPermission()
    )
}

/**
 * 蓝牙权限不再询问描述
 */
val BLUETOOTH_NOTASK_DESC get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    App.appContext.getString(R.string.permission_nearby_devices_go_settings)
} else {
    App.appContext.getString(R.string.permission_location_go_settings)
}

/**
 * 蓝牙权限请求描述
 */
val BLUETOOTH_REQUEST_DESC get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    App.appContext.getString(R.string.permission_nearby_devices_desc)
} else {
    App.appContext.getString(R.string.permission_location_desc)
}

/**
 * 扩展函数：检查是否已授予蓝牙权限
 * @receiver Context 上下文
 * @return Boolean 是否已授予权限
 */
val Context.isGrantedBlePermissions: Boolean
    get() = PermissionApi.isGrantedPermissions(this, PermissionUtils.asArrayList(*BLUETOOTH_PERMISSIONS))
