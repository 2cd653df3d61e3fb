package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.youtao.cachito.databinding.HeadChatViewBinding
import com.chad.library.adapter4.BaseSingleItemAdapter

class AiAgentChatHeaderAdapter : BaseSingleItemAdapter<String, AiAgentChatHeaderAdapter.VH>() {

    /**
     * Null until the header has been bound; afterwards it is the viewEmpty of the most recently
     * bound holder.
     */
    var viewEmpty: View? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, item: String?) {
        // A null prologue shows as empty text.
        holder.binding.tvPrologue.text = item ?: ""
        this.viewEmpty = holder.binding.viewEmpty
    }

    class VH(
        parent: ViewGroup,
        val binding: HeadChatViewBinding = HeadChatViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
