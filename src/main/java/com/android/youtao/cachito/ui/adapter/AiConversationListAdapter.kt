/*
 * Shows AI conversations as header rows (type 0) and content rows (type 1), each carrying a title.
 * MultiTypeCallback maps each position to one of these two types. The index field decides which
 * content row is drawn as selected.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiConversationInfo
import com.android.youtao.cachito.databinding.ItemAiConversationListBinding
import com.android.youtao.cachito.databinding.ItemAiConversationListHeaderBinding
import com.android.youtao.cachito.net.MultiTypeCallback
import com.chad.library.adapter4.BaseMultiItemAdapter

class AiConversationListAdapter : BaseMultiItemAdapter<AiConversationInfo>() {
    /**
     * Position of the selected conversation. The default -1 matches no position, so nothing is
     * highlighted until a caller sets it. Rows only reflect a change once they are rebound.
     */
    var index = -1

    class HeaderVH(parent: ViewGroup, val binding: ItemAiConversationListHeaderBinding = ItemAiConversationListHeaderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    class ContentVH(parent: ViewGroup, val binding: ItemAiConversationListBinding = ItemAiConversationListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    init {
        addItemType(headerType, object : OnMultiItemAdapterListener<AiConversationInfo, HeaderVH> {
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH =
                HeaderVH(parent)

            override fun onBind(holder: HeaderVH, position: Int, item: AiConversationInfo?) {
                // A null item or null title leaves the header blank.
                holder.binding.tvTitle.text = item?.chatTitle ?: ""
            }

        })
        addItemType(1, object : OnMultiItemAdapterListener<AiConversationInfo, ContentVH> {
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ContentVH =
                ContentVH(parent)

            override fun onBind(holder: ContentVH, position: Int, item: AiConversationInfo?) {
                // An empty title (via ifEmpty) and a null item or title (via the elvis) both fall
                // back to the new chat topic string.
                holder.binding.tvTitle.text = item?.chatTitle?.ifEmpty {
                    holder.binding.root.context.getString(R.string.ai_new_chat_topic)
                } ?: holder.binding.root.context.getString(
                    R.string.ai_new_chat_topic)
                // The selected state is set on every bind, both true and false, so a recycled
                // holder never keeps an old highlight.
                holder.binding.tvTitle.isSelected = position == index
            }

        })
        // Resolves the view type of each item
        onItemViewType { position, list -> MultiTypeCallback(15).onItemViewType(position, list) }
    }

    companion object {
        const val headerType = 0
    }
}
