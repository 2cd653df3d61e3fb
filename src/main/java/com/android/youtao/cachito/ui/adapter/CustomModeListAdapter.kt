/*
 * Binds DiyItem custom modes into rows with a name, a type label, a share label and a play icon.
 * The type label depends on which of the two command lists are non-empty and on device_id. The
 * play icon reads one of two sources: for items whose mode_id is 0 it compares the row position
 * with currentIndex, and for all other items it reads the item's isClick flag. setIndex,
 * setPjIndex and setSxIndex change isClick on the shared items and redraw the whole list, and
 * isPlaying reads those same flags back.
 */
package com.android.youtao.cachito.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.ItemCustomModeListBinding
import com.chad.library.adapter4.BaseQuickAdapter
import dev.utils.app.SizeUtils

class CustomModeListAdapter : BaseQuickAdapter<DiyItem, RecyclerView.ViewHolder>() {
    /**
     * A value of -1 matches no row. It is only read for items whose mode_id is 0, and nothing in
     * this class assigns it, so the caller sets it and must refresh the rows.
     */
    var currentIndex = -1
    /**
     * The row is inflated against the parent with attachToRoot false, so the RecyclerView can add
     * the view itself.
     */
    class VH(parent: ViewGroup, val binding: ItemCustomModeListBinding = ItemCustomModeListBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: DiyItem?) {
        val vh = holder as VH
        val ctx = vh.binding.root.context
        val name = item?.love_name ?: ""
        // A null item or an empty love_name shows the localized "unnamed" string instead of a
        // blank.
        vh.binding.tvName.text = name.ifEmpty { ctx.getString(R.string.control_unnamed) }

        // A null item gets an empty label. An item with both command lists empty also falls
        // through to an empty label.
        val typeText = if(item == null) "" else {
            when {
                // Both lists are non-empty here. For example, device_id 24 picks the
                // vibrate_thrust string, and any id not listed gets the suck_thrust string.
                item.excuteSxCommands.isNotEmpty() && item.excutePjCommands.isNotEmpty() -> {
                    when (item.device_id) {
                        14 -> ctx.getString(R.string.mode_type_stroke_insertable)
                        24 -> ctx.getString(R.string.mode_type_vibrate_thrust)
                        38 -> ctx.getString(R.string.mode_type_suck_insertable)
                        else -> ctx.getString(R.string.mode_type_suck_thrust)
                    }
                }
                // Only the Sx list is non-empty here. Ids 13, 24, 25 and 32 all resolve to the
                // same vibrate string.
                item.excuteSxCommands.isNotEmpty() -> {
                    when (item.device_id) {
                        14 -> ctx.getString(R.string.mode_type_stroke)
                        13 -> ctx.getString(R.string.mode_type_vibrate)
                        24, 25, 32 -> ctx.getString(R.string.mode_type_vibrate)
                        else -> ctx.getString(R.string.mode_type_suck)
                    }
                }
                // Only the Pj list is non-empty here. Ids 14 and 38 give the insertable string,
                // and any other id gives the thrust string.
                item.excutePjCommands.isNotEmpty() -> {
                    when (item.device_id) {
                        14 -> ctx.getString(R.string.mode_type_insertable)
                        38 -> ctx.getString(R.string.mode_type_insertable)
                        else -> ctx.getString(R.string.mode_type_thrust)
                    }
                }
                else -> ""
            }
        }
        vh.binding.tvType.text = typeText

        // Rows with mode_id 0 show the share label and cap the name at 100dp. All other rows hide
        // the label and allow 180dp.
        vh.binding.tvShare.visibility = if(item?.mode_id == 0) View.VISIBLE else View.GONE
        vh.binding.tvName.maxWidth = (if(item?.mode_id == 0) SizeUtils.dp2px(100f) else SizeUtils.dp2px(180f))
        vh.binding.ivPlay.isSelected = if(item?.mode_id == 0) (position == currentIndex) else (item?.isClick == true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIndex(index: Int) {
        // An out-of-range index returns before any flag changes and before any redraw.
        if(index < 0 || index >= items.size) return
        // This is exclusive: every item is cleared first, so at most one item ends up flagged.
        items.forEach { it.isClick = false }
        getItem(index)?.isClick = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPjIndex(index: Int) {
        if(index < 0 || index >= items.size) return
        items.forEach { it ->
            if(it.excuteSxCommands.isNullOrEmpty() && !it.excutePjCommands.isNullOrEmpty()) {
                it.isClick = false
            }
        }
        // The item at index is flagged whatever its command lists hold.
        getItem(index)?.isClick = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSxIndex(index: Int) {
        if(index < 0 || index >= items.size) return
        items.forEach { it ->
            if(!it.excuteSxCommands.isNullOrEmpty() && it.excutePjCommands.isNullOrEmpty()) {
                it.isClick = false
            }
        }
        getItem(index)?.isClick = true
        notifyDataSetChanged()
    }

    fun isPlaying(): Boolean {
        val items = this.items
        if (items.isEmpty()) return false
        // Returns true if any item is flagged, whatever its mode_id. Rows driven by currentIndex
        // therefore do not count.
        return items.any { it.isClick }
    }
}
