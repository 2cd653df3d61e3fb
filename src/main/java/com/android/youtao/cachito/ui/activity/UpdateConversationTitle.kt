/*
 * Sends the new title for one conversation to the shop host. It then moves to the main thread to
 * hide the loading indicator, and either confirms the change and reloads the drawer or shows why
 * it failed.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.getUserAccount
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renames a conversation with the shop host and reloads the drawer. */
suspend fun updateConversationTitle(id: Int, activity: AiAgentChatActivity, title: String) {
    val body = mapOf("account" to getUserAccount(), "id" to id, "chatTitle" to title)
    val result = postShop("/virtual/updateConversation", body)
    withContext(Dispatchers.Main) {
        dismissLoading()
        if (result?.code == 0) {
            Toaster.show(activity.getString(R.string.common_modify_success))
            activity.loadDrawerData()
        } else {
            // A null result also lands here. An empty server message counts as none, so the
            // generic failure text shows instead.
            Toaster.show(result?.message?.ifEmpty { null } ?: activity.getString(R.string.common_operation_failed))
        }
    }
}
