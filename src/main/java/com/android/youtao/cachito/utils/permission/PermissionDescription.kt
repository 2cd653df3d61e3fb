package com.android.youtao.cachito.utils.permission

import android.app.Activity
import com.android.youtao.cachito.R
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Shows why permissions are asked for while the system permission dialog is up: [description], or
 * a general request text when none is given.
 */
class PermissionDescription(private val description: String? = null) : OnPermissionDescription {
    private var tip: PopTip? = null

    override fun onRequestPermissionStart(activity: Activity, requestList: List<IPermission>) {
        val text = description?.takeIf { it.isNotEmpty() }
            ?: activity.getString(R.string.common_permission_request)
        tip?.dismiss()
        tip = PopTip.show(text).noAutoDismiss()
    }

    override fun onRequestPermissionEnd(activity: Activity, requestList: List<IPermission>) {
        tip?.dismiss()
        tip = null
    }
}
