/*
 * One object serves AiAgentChatActivity as the conversation list's click and long-click listener,
 * a permission callback and a window-insets listener. A click switches the session and reloads
 * chat and drawer data. A long click shows an attached popup menu whose choices go to
 * ConversationMenuListener. The insets callback sets title and input margins from the system bars
 * and keyboard.
 */
package com.android.youtao.cachito.ui.activity

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.ext.isDarkTheme
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.AttachListPopupView

/**
 * Listener for item click event.
 */
class AiAgentChatListener(
    private val activity: AiAgentChatActivity,
) : BaseQuickAdapter.OnItemClickListener<AiConversationInfo>,
    BaseQuickAdapter.OnItemLongClickListener<AiConversationInfo>,
    OnPermissionCallback,
    OnApplyWindowInsetsListener {
    override fun onClick(adapter: BaseQuickAdapter<AiConversationInfo, *>, view: View, position: Int) {
        // Select session
        val item = adapter.getItem(position)
        // A missing item or sessionId becomes an empty string, and then nothing happens and the
        // drawer stays open.
        val sessionId = item?.sessionId ?: ""
        if (sessionId.isNotEmpty()) {
            if (sessionId != activity.currentSessionId) {
                activity.currentSessionId = sessionId
                activity.draftText = ""
                activity.chatAdapter.submitList(emptyList())
                activity.getChatData(
                    isLoadDraft = false,
                    isHandlePrompt = false
                )
                // After switching, the drawer list is reloaded as well as the chat.
                activity.loadDrawerData()
            }
            activity.binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<AiConversationInfo, *>, view: View, position: Int): Boolean {
        val item = adapter.getItem(position)
        // A missing item or one with id 0 gets no menu, and returning false leaves the long press
        // unconsumed.
        if (item == null || item.id == 0) return false
        val builder = XPopup.Builder(activity)
        val popupInfo = builder.popupInfo.apply {
            atView = view
            isDarkTheme = activity.isDarkTheme()
            c = false
        }
        builder.d(activity.isDarkTheme().not())
        builder.c(activity.isDarkTheme().not())
        popupInfo.apply {
            j = true
            popupPosition = PopupPosition.Top
        }
        // Untitled conversations offer only delete, titled ones offer rename and delete;
        // ConversationMenuListener matches these labels by text, so the strings must stay the
        // same.
        val items = if (item.chatTitle.isNullOrEmpty()) arrayOf(activity.getString(R.string.diy_modify_delete))
        else arrayOf(activity.getString(R.string.diy_rename), activity.getString(R.string.diy_modify_delete))
        val popup = AttachListPopupView(builder.context, 0, 0)
            .apply {
                data = items
                iconIds = intArrayOf()
                contentGravity = Gravity.CENTER
                // The listener captures this item, so the menu choice acts on the conversation
                // that was long-pressed.
                selectListener = ConversationMenuListener(activity, item)
                this.popupInfo = popupInfo
            }
        popup.show()
        return true
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // system bars
        val navigationBars = insets.getInsets(519)
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        activity.binding.titleView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = navigationBars.top
        }
        activity.binding.inputView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The bottom margin is the larger of the keyboard and bar insets; for example, a
            // keyboard inset of 800 and a bar inset of 48 give 800, and with the keyboard hidden
            // they give 48.
            bottomMargin = ime.bottom.coerceAtLeast(navigationBars.bottom)
        }
        // Root top padding is zeroed because the title's top margin already takes the inset.
        activity.binding.root.updatePadding(top = 0)
        if (ime.bottom > 0) {
            // 键盘弹出，滚动到底部
            activity.scrollToBottom()
        }
        // Returning CONSUMED stops these insets from being dispatched to child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun a(grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        // Nothing is shown when no permission was denied.
        if (deniedList.isEmpty()) return
        // Only when this check passes does a non-cancelable dialog offer the settings screen, and
        // its OK handler receives the denied list with action 1.
        if (XXPermissions.a(activity, deniedList)) {
            MessageDialog.show(
                activity.getString(R.string.common_permission_request),
                activity.getString(R.string.ai_mic_permission_settings),
                activity.getString(R.string.common_go_settings),
                activity.getString(R.string.common_cancel)
            ).setCancelable(false)
                .setOkButton(ConfirmDialogClickListener(activity, deniedList, 1))
        }
    }
}
