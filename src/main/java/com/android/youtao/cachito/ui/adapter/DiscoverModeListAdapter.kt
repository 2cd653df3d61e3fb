/*
 * Binds DiscoverInfo entries as one of two registered row types, 0 and 1, chosen by
 * MultiTypeCallback(16). Both types show the share name, the time, the follow count, the like
 * state and the play state. Type 1 rows also draw up to two waveforms. currentPlayIndex is shared
 * by both types and marks the play icon by position, so the caller sets it and refreshes the
 * affected rows.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.DiscoverInfo
import com.android.youtao.cachito.databinding.ItemDiscoverModeList1Binding
import com.android.youtao.cachito.databinding.ItemDiscoverModeListBinding
import com.android.youtao.cachito.net.MultiTypeCallback
import com.chad.library.adapter4.BaseMultiItemAdapter

class DiscoverModeListAdapter : BaseMultiItemAdapter<DiscoverInfo>() {
    /**
     * With -1, no position matches, so no play icon is selected.
     */
    var currentPlayIndex = -1 // 当前正在播放的下标
    class WavefromVH(parent: ViewGroup, val binding: ItemDiscoverModeListBinding = ItemDiscoverModeListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    class NoneVH(parent: ViewGroup, val binding: ItemDiscoverModeList1Binding = ItemDiscoverModeList1Binding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val TYPE_NONE = 0
    }
    init {
        addItemType(TYPE_NONE, object : OnMultiItemAdapterListener<DiscoverInfo, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return NoneVH(parent)
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: DiscoverInfo?) {
                val vh = holder as NoneVH
                vh.binding.tvName.text = item?.shareName ?: ""
                vh.binding.tvTime.text = item?.shareTime ?: ""
                // A null item or a null followNum shows "0".
                vh.binding.tvLike.text = (item?.followNum ?: 0).toString()
                // Only the value 1 counts as followed. Null or any other value shows the
                // unselected like icon.
                vh.binding.ivLike.isSelected = (item?.isFollow == 1)
                // The icon is matched by adapter position, not by item identity, so moving or
                // inserting items shifts which row looks playing until currentPlayIndex is
                // updated.
                vh.binding.ivPlay.isSelected = currentPlayIndex == position
            }
        })

        addItemType(1, object : OnMultiItemAdapterListener<DiscoverInfo, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return WavefromVH(parent)
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: DiscoverInfo?) {
                val vh = holder as WavefromVH
                vh.binding.tvName.text = item?.shareName ?: ""
                vh.binding.tvTime.text = item?.shareTime ?: ""
                vh.binding.tvLike.text = (item?.followNum ?: 0).toString()
                vh.binding.ivLike.isSelected = (item?.isFollow == 1)
                vh.binding.ivPlay.isSelected = currentPlayIndex == position
                // Collects zero, one or two series in a fixed order: waveform1 first, then
                // waveform2. Null or empty series are skipped, so when both are missing the view
                // receives an empty list.
                val waveDataList = mutableListOf<List<Int>>()
                if (!item?.waveform1.isNullOrEmpty()) {
                    // The `!!` here follows the isNullOrEmpty check on the line above, which has
                    // already shown the value is non-null.
                    waveDataList.add(item?.waveform1!!)
                }
                if (!item?.waveform2.isNullOrEmpty()) {
                    waveDataList.add(item?.waveform2!!)
                }
                vh.binding.waveView.setMultiWaveData(waveDataList)
            }
        })

        // Only view types 0 and 1 have listeners registered above. The callback's result for each
        // item has to be one of them.
        @Suppress("UNCHECKED_CAST")
        onItemViewType(MultiTypeCallback(16) as OnItemViewTypeListener<DiscoverInfo>)
    }
}
