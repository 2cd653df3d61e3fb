/*
 * Displays AI characters in three row layouts: type 0 shows a name and avatar with fallbacks, type
 * 1 shows the item's own name and avatar, and type 2 is an add row with nothing bound. Each type
 * is registered in init with a listener that creates and binds its holder. MultiTypeCallback maps
 * each position to a view type, and that type must be one of these three. Avatars are loaded with
 * Glide and center-cropped into the row's image view.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.AiCharacterInfo
import com.android.youtao.cachito.databinding.ItemAiCharacterAddBinding
import com.android.youtao.cachito.databinding.ItemAiCharacterListBinding
import com.android.youtao.cachito.net.MultiTypeCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.chad.library.adapter4.BaseMultiItemAdapter

class AiCharacterListAdapter : BaseMultiItemAdapter<AiCharacterInfo>() {

    /**
     * Holder for type 0; it inflates the same list row layout as ContentVH.
     */
    class DefaultVH(parent: ViewGroup, val binding: ItemAiCharacterListBinding = ItemAiCharacterListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    class ContentVH(parent: ViewGroup, val binding: ItemAiCharacterListBinding = ItemAiCharacterListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    class AddVH(parent: ViewGroup, val binding: ItemAiCharacterAddBinding = ItemAiCharacterAddBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    init {
        addItemType(defaultType, object : OnMultiItemAdapterListener<AiCharacterInfo, DefaultVH> {
            // Each type reports itself as full span, so its row takes a whole line in a
            // multi-column layout.
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): DefaultVH =
                DefaultVH(parent)

            override fun onBind(holder: DefaultVH, position: Int, item: AiCharacterInfo?) {
                // A null item or null name falls back to the default character string; an empty
                // name is shown as it is.
                holder.binding.tvName.text =
                    item?.characterName ?: context.getString(R.string.ai_character_default)
                Glide.with(context).apply {
                    // An empty avatar string is replaced by a fixed default image URL, while a
                    // null avatar or null item passes null to load.
                    load(item?.characterAvatar?.ifEmpty {
                        "https://img.host.example/avatar/avatar_ai_boy_d.jpg"
                    })
                        .centerCrop()
                        .into(holder.binding.ivAvatar)
                }
            }
        })
        addItemType(1, object : OnMultiItemAdapterListener<AiCharacterInfo, ContentVH> {
            override fun isFullSpanItem(itemType: Int): Boolean = true

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ContentVH =
                ContentVH(parent)

            override fun onBind(holder: ContentVH, position: Int, item: AiCharacterInfo?) {
                // Unlike type 0 there are no fallbacks: a missing name shows blank and a missing
                // avatar loads an empty string.
                holder.binding.tvName.text = item?.characterName ?: ""
                Glide.with(context).apply {
                    load(item?.characterAvatar ?: "")
                        .centerCrop()
                        .into(holder.binding.ivAvatar)
                }
            }
        })
        addItemType(2, object : OnMultiItemAdapterListener<AiCharacterInfo, AddVH> {
            override fun isFullSpanItem(itemType: Int): Boolean = true

            // The add row's layout is static, so binding does nothing.
            override fun onBind(holder: AddVH, position: Int, item: AiCharacterInfo?) {
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): AddVH =
                AddVH(parent)
        })
        // Resolves the view type of each item
        onItemViewType { position, list -> MultiTypeCallback(14).onItemViewType(position, list) }
    }

    companion object {
        /**
         * View type of the fallback row; types 1 and 2 are written as literals in init.
         */
        const val defaultType = 0
    }
}
