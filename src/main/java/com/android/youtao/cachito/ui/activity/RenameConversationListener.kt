/*
 * Handles the rename dialog's confirm button. Empty input gets a toast and returns true. Any other
 * input is cut to at most 30 characters, the loading indicator is shown, updateConversationTitle
 * runs on the IO dispatcher within the activity's lifecycleScope, and false is returned.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.ext.showLoading
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RenameConversationListener(
    private val activity: AiAgentChatActivity,
    private val conversation: AiConversationInfo,
) : OnInputDialogButtonClickListener<InputDialog> {
    override fun onClick(dialog: InputDialog?, v: View?, inputStr: String?): Boolean {
        // The input is force-unwrapped, so a null string throws here.
        inputStr!!
        when {
            inputStr.isEmpty() -> {
                Toaster.show(activity.getString(R.string.diy_input_title))
                return true
            }

            else -> {
                val id = conversation.id
                // Titles are limited to 30 characters
                val text = if (inputStr.length > 30) inputStr.take(30) else inputStr
                showLoading()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // The conversation id and the shortened title go to updateConversationTitle on
                    // the IO dispatcher.
                    updateConversationTitle(id, activity, text)
                }
                return false
            }
        }
    }
}
