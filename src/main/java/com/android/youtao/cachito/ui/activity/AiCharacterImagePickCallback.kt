/*
 * Serves the AI character screen in two roles: it receives the result of the image permission
 * request and the paths chosen in the image picker. If any permission is denied, a permanent
 * denial leads to a settings dialog and any other denial to a toast. If nothing is denied, it
 * opens the picker with a new instance of itself. That instance's path callback then passes the
 * first chosen path to the activity's updateName.
 */
package com.android.youtao.cachito.ui.activity

import android.os.Build
import com.android.youtao.cachito.R
import com.android.youtao.cachito.helper.PictureSelectorHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.orhanobut.logger.Logger

/**
 * 权限请求回调 - 统一处理图片选择
 */
class AiCharacterImagePickCallback(private val activity: AiCharacterAddActivity) : OnPermissionCallback, PictureSelectorHelper.OnResultCompleteListener {
    override fun onResult(grantedList: List<IPermission>, deniedList: List<IPermission>) {
        with(activity){
            // A single denied entry counts as failure even when others in grantedList were
            // granted.
            if (deniedList.isNotEmpty()) {
                // 权限被拒绝
                val permissionName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getString(R.string.perm_label_photo_video)
                } else {
                    getString(R.string.perm_label_storage)
                }
                // Permanent denial shows a dialog that cannot be dismissed by cancel, and its OK
                // button goes to ConfirmDialogClickListener with code 2 and the denied list.
                val boolean = XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)
                if (boolean){
                    // 显示前往设置权限页的对话框
                    MessageDialog.show(
                        getString(R.string.common_permission_request),
                        getString(R.string.ai_settings_grant_perm_to_pick, permissionName),
                        getString(R.string.common_go_settings),
                        getString(R.string.common_cancel)
                    )
                        .setCancelable(false)
                        .setOkButton(ConfirmDialogClickListener(activity, deniedList, 2))
                }else {
                    // The toast wording follows the same API 33 split as the permission label
                    // above.
                    val permissionDesc =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getString(R.string.ai_grant_photo_permission)
                        } else {
                            getString(R.string.ai_grant_storage_permission)
                        }
                    Toaster.show(permissionDesc)
                }
            } else {
                // 权限已授予，打开图片选择器
                PictureSelectorHelper.openImagePicker(activity, AiCharacterImagePickCallback(activity))
            }
        }
    }

    override fun onResult(result: ArrayList<String>) {
        Logger.d("选择图片成功: $result")
        
        // 获取第一张图片路径
        val imagePath = result[0]
        activity.updateName(imagePath)
    }
}
