/*
 * Maps an action code to one click behaviour on AiAgentChatActivity: new chat, back, close tip,
 * send, voice input, keyboard input, or opening the drawer by default. The branches read and write
 * the activity's shared state (conversationList, currentSessionId, draftText, chatAdapter). Before
 * each reload through getChatData, they clear the draft and submit an empty list so the old
 * messages are not shown.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import com.android.youtao.cachito.ext.gone
import dev.utils.app.KeyBoardUtils

/**
 * Handler for click event.
 */
class AiAgentChatClickHandler(
    private val activity: AiAgentChatActivity,
    private val action: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                // New chat: reuse an empty-titled conversation if exists
                val convList = activity.conversationList
                // An untitled conversation is reused instead of starting another; for example,
                // with titled A and untitled B in the list, B's sessionId becomes the target.
                val reuse = convList.any { it.chatTitle.isNullOrEmpty() }
                if (reuse) {
                    val targetId = convList.first { it.chatTitle.isNullOrEmpty() }.sessionId
                    // When the reusable session is already current, nothing is reloaded and only
                    // the drawer closes.
                    if (activity.currentSessionId != targetId) {
                        activity.draftText = ""
                        activity.chatAdapter.submitList(emptyList())
                        activity.currentSessionId = targetId
                        activity.getChatData(
                            isLoadDraft = false,
                            isHandlePrompt = false
                        )
                    }
                    activity.binding.drawerLayout.closeDrawer(GravityCompat.END)
                    return
                }
                // start new chat
                activity.draftText = ""
                activity.chatAdapter.submitList(emptyList())
                // Unlike the reuse path, this one leaves currentSessionId unchanged and asks
                // getChatData for both draft loading and prompt handling.
                activity.getChatData(
                    isLoadDraft = true,
                    isHandlePrompt = true
                )
                activity.binding.drawerLayout.closeDrawer(GravityCompat.END)
            }

            1 -> {
                // go back
                activity.finish()
            }

            2 -> {
                // close tip
                activity.binding.layoutTip.isVisible = false
                // Dismissing the tip also hides the header adapter's empty view, if it has one.
                activity.headerAdapter.emptyView?.gone()
            }

            3 -> {
                // send
                val text =
                    activity.binding.etMessage.text.toString().trim()
                // The text is trimmed, so input made only of whitespace reaches sendMessage as an
                // empty string.
                activity.sendMessage(text)
            }

            4 -> {
                // switch to voice input
                activity.binding.btnSpeak.isVisible = true
                activity.binding.etMessage.isVisible = false
                activity.binding.btnVoice.isVisible = false
                activity.binding.btnKeyboard.isVisible = true
                activity.binding.btnSend.isVisible = false
                KeyBoardUtils.closeKeyboard(activity.binding.etMessage)
            }

            5 -> {
                // switch to keyboard input
                activity.showTextInputMode()
                // Both the focus-based and the direct keyboard-opening calls are made on the
                // message field.
                KeyBoardUtils.openKeyboardByFocus(activity.binding.etMessage)
                KeyBoardUtils.openKeyboard(activity.binding.etMessage)
            }

            else -> {
                // Any action code not handled above opens the conversation drawer from the END
                // side.
                activity.binding.drawerLayout.openDrawer(GravityCompat.END)
            }
        }
    }
}
