/*
 * Acts on one conversation's popup menu choice by comparing the selected label text with the
 * rename and delete strings; the position is ignored and any other text does nothing. Rename opens
 * an input dialog prefilled with the current title and handled by RenameConversationListener.
 * Delete opens a confirmation dialog whose OK goes to ConfirmDialogClickListener with action 0.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiConversationInfo
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.lxj.xpopup.interfaces.OnSelectListener

class ConversationMenuListener(
    private val activity: AiAgentChatActivity,
    private val conversation: AiConversationInfo,
) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        when (text) {
            activity.getString(R.string.diy_rename) -> {
                InputDialog.show(
                    activity.getString(R.string.diy_rename),
                    activity.getString(R.string.diy_input_title),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel),
                    conversation.chatTitle.toString()
                ).setOkButton(RenameConversationListener(activity, conversation))
            }

            activity.getString(R.string.diy_modify_delete) -> MessageDialog.show(
                activity.getString(R.string.ai_delete_conversation_title),
                activity.getString(R.string.ai_delete_conversation_msg),
                activity.getString(R.string.common_confirm),
                activity.getString(R.string.common_cancel)
            ).setOkButton(
                ConfirmDialogClickListener(
                    activity,
                    conversation,
                    0
                )
            )
        }
    }
}
