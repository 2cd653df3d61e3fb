/*
 * Shows CachitoMode rows from the adapter's items, the sx list, next to a second list,
 * cachitoModes (the pj list), that is matched by position. Each row has two play icons:
 * shuxiBofangIv reflects the row item's own click flag, and paojiBofangIv reflects the
 * cachitoModes entry at the same index. The toggle methods keep at most one clicked entry per
 * list, record its index in sxPosition or pjPosition, and redraw only the old and new rows. The
 * clear methods reset one list. The row count comes from items only, so pj entries beyond that
 * count are never shown.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CachitoMode
import com.android.youtao.cachito.databinding.ListModeItemNewBinding
import com.android.youtao.cachito.utils.displayName
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class DeviceModeListAdapter : BaseQuickAdapter<CachitoMode, DeviceModeListAdapter.VH>() {
    // 追踪每个设备中真正显示播放图标的模式位置
    var sxPosition = -1  // sx 列表：当前显示播放图标的位置
    var pjPosition = -1  // pj 列表（cachitoModes）：当前显示播放图标的位置
    /**
     * Assigning a new list here neither redraws rows nor resets pjPosition, so the caller must
     * refresh after replacing it.
     */
    var cachitoModes: List<CachitoMode> = mutableListOf()

    class VH(parent: ViewGroup, val binding: ListModeItemNewBinding = ListModeItemNewBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, model: CachitoMode?) {
        val vh = holder as VH
        vh.binding.modeNameTv.text = model?.displayName() ?: ""
        vh.binding.shuxiBofangIv.isSelected = model?.click == true
        Glide.with(context).load(model?.pic ?: "").into(vh.binding.newModeIv)

        // When a pj list exists, rows keep the second icon's space with INVISIBLE even when they
        // have no pj entry. When there is no pj list, the icon is GONE.
        if(cachitoModes.isNotEmpty()) {
            vh.binding.paojiBofangIv.visibility = View.INVISIBLE
        } else vh.binding.paojiBofangIv.visibility = View.GONE
        // For example, with 5 items and 3 pj entries, rows 3 and 4 get null here and their icon
        // stays invisible.
        val rightData = cachitoModes.getOrNull(position)
        if(rightData != null) {
            vh.binding.paojiBofangIv.visibility = View.VISIBLE
            // 根据 pj 列表的播放状态显示不同的图标
            vh.binding.paojiBofangIv.isSelected = rightData.click == true
        }

        // bg
        vh.binding.selectBg.setImageResource(if(model?.click == true || rightData?.click == true) R.mipmap.icon_select_bofang else 0)
    }

    /**
     * 重命名指定位置的模式
     * @param position 模式位置
     * @param name 新名称
     */
    fun renameMode(position: Int, name: String) {
        // 边界检查，避免越界访问
        if (position < 0 || position >= items.size) return
        // 更新模式名称
        val model = getItem(position)
        // The item is changed in place and only its row is redrawn.
        model?.apply {
            this.name = name
        }
        // 通知UI更新当前修改的项
        notifyItemChanged(position)
    }

    /**
     * 切换 sx 列表中指定位置的模式播放状态
     * @param position 要切换状态的模式位置
     */
    fun toggleSxMode(position: Int) {
        // 边界检查，避免越界访问
        if (position < 0 || position >= items.size) return
        
        // The old index is saved before the toggle so that row can be redrawn afterwards.
        val prevSelectedPos = sxPosition
        
        // 切换指定模式的播放状态
        val model = getItem(position)
        model?.apply {
            // 遍历所有模式，重置其他模式的播放状态
            items.forEach { item ->
                if (item.id != this.id) {
                    item.click = false
                }
            }
            // 切换当前模式的播放状态
            click = !click
            // 更新位置记录：如果选中则记录位置，否则标记为未选中
            sxPosition = if (click) position else -1
        }
        
        // 通知UI更新：先更新之前的位置（如果有变化）
        if (prevSelectedPos != -1 && prevSelectedPos != position && prevSelectedPos < getItemCount() && prevSelectedPos >= 0) {
            // The old row is redrawn only if it differs from the new one and is still inside the
            // list.
            notifyItemChanged(prevSelectedPos)
        }
        // 再更新当前位置
        if(position < getItemCount() && position >= 0) {
            notifyItemChanged(position)
        }
    }
    
    /**
     * 切换 pj 列表（cachitoModes）中指定位置的模式播放状态
     * @param position 要切换状态的模式位置
     */
    fun togglePjMode(position: Int) {
        // 边界检查，避免越界访问
        if (position < 0 || position >= cachitoModes.size) return
        
        val prevSelectedPos = pjPosition
        
        // 切换指定模式的播放状态
        val model = cachitoModes.getOrNull(position)
        model?.apply {
            // 遍历所有模式，重置其他模式的播放状态
            cachitoModes.forEach { item ->
                if (item.id != this.id) {
                    // Only cachitoModes entries are reset here. The sx flags in items are left
                    // alone.
                    item.click = false
                }
            }
            // 切换当前模式的播放状态
            click = !click
            // 更新位置记录：如果选中则记录位置，否则标记为未选中
            pjPosition = if (click) position else -1
        }
        
        // 通知UI更新：先更新之前的位置（如果有变化）
        if (prevSelectedPos != -1 && prevSelectedPos != position && prevSelectedPos < getItemCount() && prevSelectedPos >= 0) {
            notifyItemChanged(prevSelectedPos)
        }
        // 再更新当前位置
        if(position < getItemCount() && position >= 0) {
            notifyItemChanged(position)
        }
    }
    
    /**
     * 清除 pj 列表中所有模式的播放状态
     */
    fun clearPjSelection() {
        // Does nothing while pjPosition is -1, even if some pj entry still has its click flag set.
        val prevSelectedPos = pjPosition
        
        // 重置 pj 列表中所有模式的播放状态
        if(prevSelectedPos != -1) {
            cachitoModes.forEach { item ->
                item.click = false
            }
            pjPosition = -1
            if (prevSelectedPos < getItemCount() && prevSelectedPos >= 0) {
                // Only the previously recorded row is redrawn. It is the only one this class
                // tracked as selected.
                notifyItemChanged(prevSelectedPos)
            }
        }
    }
    
    /**
     * 清除 sx 列表中所有模式的播放状态
     */
    fun clearSxSelection() {
        // Does nothing while sxPosition is -1. Otherwise every item is cleared, not just the
        // recorded one.
        val prevSelectedPos = sxPosition
        
        // 重置 sx 列表中所有模式的播放状态
        if(prevSelectedPos != -1) {
            items.forEach { item ->
                item.click = false
            }
            sxPosition = -1
            if (prevSelectedPos < getItemCount() && prevSelectedPos >= 0) {
                notifyItemChanged(prevSelectedPos)
            }
        }
    }
}
