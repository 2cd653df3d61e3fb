/*
 * Runs one of three actions for the DIY list screen, chosen by the type fixed at construction: 0
 * closes the activity, 1 opens DiyActivity, and any other value opens a share-code input dialog
 * whose OK button is handled by InputDialogClickListener with type 4.
 */
package com.android.youtao.cachito.ui.activity

import com.kongzue.dialogx.dialogs.InputDialog

class DiyListClickHandler(
    private val activity: DiyListActivity,
    private val type: Int,
) : Function1<Any?, Unit> {
    /**
     * The argument is ignored, so only type decides the action.
     */
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // 跳转到DIY页面
                val intent = android.content.Intent(activity, DiyActivity::class.java)
                // The target screen receives the list's deviceId under the "deviceId" key.
                intent.putExtra("deviceId", activity.deviceId)
                activity.startActivity(intent)
            }
            else -> {
                // 显示输入分享码对话框
                InputDialog.show(
                    activity.getString(com.android.youtao.cachito.R.string.diy_input_share_code),
                    activity.getString(com.android.youtao.cachito.R.string.diy_input_share_code_desc),
                    activity.getString(com.android.youtao.cachito.R.string.common_confirm),
                    activity.getString(com.android.youtao.cachito.R.string.common_cancel)
                ).setOkButton(InputDialogClickListener(activity, 4))
            }
        }
    }
}
