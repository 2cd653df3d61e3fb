/*
 * Shows a chat with an AI character, giving user messages and AI messages different row layouts.
 * The view-type callback maps each message to type 1 or 2, and the listener registered for that
 * type inflates and binds its own holder. An AI message with empty text stands for a reply still
 * pending, and its row shows a progress bar. addFailureMessage swaps the latest such placeholder
 * for a localized failure text.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.youtao.cachito.App
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.data.ChatMessage
import com.android.youtao.cachito.data.ChatMessageType
import com.android.youtao.cachito.databinding.ItemChatAiMessageBinding
import com.android.youtao.cachito.databinding.ItemChatUserMessageBinding
import com.android.youtao.cachito.ext.loadImage
import com.chad.library.adapter4.BaseMultiItemAdapter

class AiAgentChatAdapter(val aiCharacterInfo: AiCharacterInfo) : BaseMultiItemAdapter<ChatMessage>() {

    init {
        // AI messages use item type 2, all others item type 1
        onItemViewType { position, list ->
            if (list[position].type == ChatMessageType.AI) 2 else 1
        }
        this.addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ChatMessage, UserMessageVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): UserMessageVH {
                val binding = ItemChatUserMessageBinding.inflate(LayoutInflater.from(context), parent, false)
                return UserMessageVH(binding)
            }

            override fun onBind(holder: UserMessageVH, position: Int, item: ChatMessage?) {
                holder.viewBinding.tvMessage.text = item?.message ?: ""
            }
        })

        this.addItemType(2, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ChatMessage, AIMessageVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): AIMessageVH {
                val binding = ItemChatAiMessageBinding.inflate(LayoutInflater.from(context), parent, false)
                return AIMessageVH(binding)
            }

            override fun onBind(holder: AIMessageVH, position: Int, item: ChatMessage?) {
                holder.viewBinding.tvMessage.text = item?.message ?: ""
                // The avatar comes from the adapter's aiCharacterInfo, not from the message, so
                // every AI row shows the same character image.
                loadImage(context, aiCharacterInfo.characterAvatar, holder.viewBinding.ivAvatar)
                // Empty text, or a null item, counts as a pending reply and shows the spinner. The
                // spinner is hidden as soon as the row is bound with non-empty text.
                if (item?.message.isNullOrEmpty()) {
                    holder.viewBinding.progressBar.visibility = View.VISIBLE
                } else {
                    holder.viewBinding.progressBar.visibility = View.GONE
                }
            }
        })

    }

    class UserMessageVH(val viewBinding: ItemChatUserMessageBinding) : RecyclerView.ViewHolder(viewBinding.root)

    class AIMessageVH(val viewBinding: ItemChatAiMessageBinding) : RecyclerView.ViewHolder(viewBinding.root)

    fun addFailureMessage() {
        /**
         * The pending placeholder is removed first, so the failure text does not sit beside a
         * spinning empty row. The failure message is then appended at the end of the list.
         */
        removeEmptyAiMessage()
        val message = App.getAppContext().getString(R.string.common_operation_failed)
        this.add(ChatMessage(message = message, type = ChatMessageType.AI))
    }

    fun removeEmptyAiMessage() {
        // indexOfLast searches from the end, so when several empty AI messages exist only the most
        // recent one is removed. A result of -1 means none was found, and the list is left
        // unchanged.
        val index = items.indexOfLast {
            it.message.isEmpty() && it.type == ChatMessageType.AI
        }
        if (index != -1) {
            this.removeAt(index)
        }
    }

    companion object {
        const val defaultItemType = 0
    }
}
