/*
 * Lists tracking entries, each bound as a formatted time above its content text. It uses a single
 * view type, and every row is bound from its Track.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.Track
import com.android.youtao.cachito.databinding.ListWuliuItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import dev.utils.common.DateUtils

class WuliuListAdapter : BaseQuickAdapter<Track, WuliuListAdapter.VH>() {
    class VH(
        parent: ViewGroup,
        val binding: ListWuliuItemBinding = ListWuliuItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: Track?
    ) {
        holder.binding.run {
            // A missing operateTime is passed as 0L, so the time formatting call still runs on
            // recycled rows.
            tvTime.text = DateUtils.formatTime(item?.operateTime ?: 0L).toString()
            tvContent.text = item?.content ?: ""
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

}
