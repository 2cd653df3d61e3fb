/*
 * Supplies the single row at the head of the chat list. It holds the one string given at
 * construction and shows it in the prologue text view.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.databinding.HeadChatViewBinding
import com.chad.library.adapter4.BaseSingleItemAdapter

/**
 * Head row of the chat list: the character's prologue.
 */
class AiAgentChatHeaderAdapter(prologue: String) :
    BaseSingleItemAdapter<String, AiAgentChatHeaderAdapter.VH>(prologue) {

    /**
     * The view is inflated without being attached to the parent; RecyclerView attaches it when the
     * row is shown.
     */
    class VH(parent: ViewGroup, val binding: HeadChatViewBinding = HeadChatViewBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH = VH(parent)

    /**
     * A null item is shown as empty text rather than the word "null".
     */
    override fun onBindViewHolder(holder: VH, item: String?) {
        holder.binding.tvPrologue.text = item ?: ""
    }
}
