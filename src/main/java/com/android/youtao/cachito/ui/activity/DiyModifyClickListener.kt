/*
 * Handles taps on four DiyModifyActivity actions, chosen by actionType: 0 moves the item to the
 * top, 1 renames it, 2 closes the screen and any other value deletes. Deleting and renaming only
 * open dialogs. Their confirm buttons are handed to DialogButtonClickListener with 3 and
 * InputDialogClickListener with 5, which carry out the action. Moving to the top posts loveBaseId
 * to the server, and SetTopResponse handles the reply.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.net.CsGO
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 自定义修改点击事件处理器
 */
class DiyModifyClickListener(
    private val modifyActivity: DiyModifyActivity,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> handleMoveToTopClick()
            1 -> handleModifyNameClick()
            2 -> handleCancelClick()
            else -> handleDeleteClick()
        }
    }

    /**
     * 处理删除点击
     */
    private fun handleDeleteClick() {
        // Nothing is deleted here. Only the OK button's listener acts, and no cancel handler is
        // set.
        MessageDialog.show(
            modifyActivity.getString(R.string.common_tips),
            modifyActivity.getString(R.string.discovery_confirm_delete),
            modifyActivity.getString(R.string.common_confirm),
            modifyActivity.getString(R.string.common_cancel)
        ).setOkButton(DialogButtonClickListener(modifyActivity, 3))
    }

    /**
     * 处理修改名称点击
     */
    private fun handleModifyNameClick() {
        // The entered name reaches InputDialogClickListener only when the user confirms.
        InputDialog.show(
            modifyActivity.getString(R.string.diy_input_mode_name),
            modifyActivity.getString(R.string.diy_input_mode_name_rule),
            modifyActivity.getString(R.string.common_confirm),
            modifyActivity.getString(R.string.common_cancel)
        ).setOkButton(InputDialogClickListener(modifyActivity, 5))
    }

    /**
     * 处理取消点击
     */
    private fun handleCancelClick() {
        modifyActivity.finish()
    }

    /**
     * 处理移动到顶部点击
     */
    private fun handleMoveToTopClick() {
        val paramMap = mutableMapOf<String, Any>(
            "loveBaseId" to modifyActivity.loveBaseId,
            "loveName" to ""
        )
        // CsGO.startPost builds the request block, which runs on Dispatchers.IO inside
        // lifecycleScope, so it is cancelled when the activity is destroyed.
        modifyActivity.lifecycleScope.launch(Dispatchers.IO, block = CsGO.startPost("/user/setTopBaseCommands", paramMap, SetTopResponse(modifyActivity)))
    }
}
