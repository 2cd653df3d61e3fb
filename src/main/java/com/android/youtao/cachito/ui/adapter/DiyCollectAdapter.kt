/*
 * Binds saved DIY items into list rows that show a name, a mode-type label and a share code, and
 * tracks which row is playing through each item's isClick flag rather than through a position. The
 * three index setters change flags on the adapter's own items and then redraw every row, so
 * onBindViewHolder picks up the new state; isPlaying scans the same flags. setIndex leaves exactly
 * one item flagged, while setPjIndex and setSxIndex clear flags only within one group of items, so
 * several rows can stay selected at once.
 */
package com.android.youtao.cachito.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DiyListItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

class DiyCollectAdapter : BaseQuickAdapter<DiyItem, DiyCollectAdapter.VH>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: DiyItem?,
    ) {
        val context = holder.binding.getRoot().getContext()
        // A null item or an empty love_name falls back to the control_unnamed string.
        holder.binding.sCmodeNameTv.setText(
            (if (item?.love_name.isNullOrEmpty()) context.getString(R.string.control_unnamed) else item?.love_name)
        )
        // The mode type label depends on which command lists are set and on the device id
        val modeTypeStr: String?
        if (null != item) {
            // When both command lists are non-empty, device_id picks a combined label; for
            // example, device_id 24 gives mode_type_vibrate_thrust, and any id other than 14, 24
            // or 38 gives mode_type_suck_thrust.
            if (item.excuteSxCommands.isNotEmpty() && item.excutePjCommands.isNotEmpty()) {
                when (item.device_id) {
                    14 -> {
                        modeTypeStr = context.getString(R.string.mode_type_stroke_insertable)
                    }

                    24 -> {
                        modeTypeStr = context.getString(R.string.mode_type_vibrate_thrust)
                    }

                    38 -> {
                        modeTypeStr = context.getString(R.string.mode_type_suck_insertable)
                    }

                    else -> {
                        modeTypeStr = context.getString(R.string.mode_type_suck_thrust)
                    }
                }
            } else if (item.excuteSxCommands.isNotEmpty()) {
                // When only the Sx list has commands, ids 13, 24, 25, 26 and 32 show the vibrate
                // label, 14 shows stroke, and 38 and every other id show suck.
                when (item.device_id) {
                    13, 24, 25,
                    26, 32,
                        -> {
                        modeTypeStr = context.getString(R.string.mode_type_vibrate)
                    }

                    14 -> {
                        modeTypeStr = context.getString(R.string.mode_type_stroke)
                    }

                    38 -> {
                        modeTypeStr = context.getString(R.string.mode_type_suck)
                    }

                    else -> {
                        modeTypeStr = context.getString(R.string.mode_type_suck)
                    }
                }
            } else if (item.excutePjCommands.isNotEmpty()) {
                // When only the Pj list has commands, ids 14 and 38 show the insertable label and
                // every other id shows thrust.
                when (item.device_id) {
                    14, 38 -> {
                        modeTypeStr = context.getString(R.string.mode_type_insertable)
                    }

                    else -> {
                        modeTypeStr = context.getString(R.string.mode_type_thrust)
                    }
                }
            } else {
                // With no commands in either list, the type label is left blank.
                modeTypeStr = ""
            }
        } else {
            modeTypeStr = ""
        }
        holder.binding.sCmodeTypeTv.setText(modeTypeStr)
        // A null item or a missing diy_code shows empty text instead of null.
        holder.binding.shareDiyCode.setText(if (null == item) "" else item.diy_code ?: "")
        // The play icon's selected state follows the item's own isClick flag, which the index
        // setters below maintain.
        holder.binding.garviVioStartIv.setSelected(null != item && item.isClick)
    }


    /**
     * Returns true as soon as any item has isClick set; an empty or null list counts as not
     * playing.
     */
    val isPlaying: Boolean
        get() {
            val items = items
            if (null == items || items.isEmpty()) {
                return false
            }

            for (item in items) {
                if (item.isClick) {
                    return true
                }
            }
            return false
        }

    @SuppressLint("NotifyDataSetChanged")
    fun setIndex(index: Int) {
        // An index outside the list is ignored, so no flags change and no redraw happens.
        if (index >= 0 && index < items.size) {
            // Clearing every flag first means that only the item at index stays marked afterwards.
            for (mItem in items) {
                mItem.isClick = false
            }
            val mAnyByIndex = getItem(index)
            val mMusicItem = mAnyByIndex as DiyItem?
            if (null != mMusicItem) {
                mMusicItem.isClick = true
            }
            // The whole list is redrawn because any row may have lost its flag.
            notifyDataSetChanged()
        }
    }

    /**
     * Clears isClick only on items that have Pj commands and no Sx commands; items with Sx
     * commands, including those with both lists, keep their flag. The item at index is then marked
     * whatever group it belongs to.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPjIndex(index: Int) {
        if (index >= 0 && index < items.size) {
            for (mItem in items) {
                if (mItem.excuteSxCommands != null && mItem.excuteSxCommands.isNotEmpty()) {
                    continue
                }
                if (mItem.excutePjCommands != null && mItem.excutePjCommands.isNotEmpty()) {
                    mItem.isClick = false
                }
            }
            val mAnyByIndex = getItem(index)
            val mMusicItem = mAnyByIndex as DiyItem?
            if (null != mMusicItem) {
                mMusicItem.isClick = true
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Clears isClick only on items that have Sx commands and no Pj commands, so items with only Pj
     * commands or with both lists keep their flag. The item at index is then marked regardless of
     * its group.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSxIndex(index: Int) {
        if (index >= 0 && index < items.size) {
            for (mItem in items) {
                if (mItem.excuteSxCommands == null || mItem.excuteSxCommands.isEmpty()) {
                    continue
                }
                if (mItem.excutePjCommands != null && mItem.excutePjCommands.isNotEmpty()) {
                    continue
                }
                mItem.isClick = false
            }
            val mAnyByIndex = getItem(index)
            val mMusicItem = mAnyByIndex as DiyItem?
            if (null != mMusicItem) {
                mMusicItem.isClick = true
            }
            notifyDataSetChanged()
        }
    }

    /**
     * The default binding argument inflates the row layout against parent without attaching it, so
     * callers only need to pass parent.
     */
    class VH(parent: ViewGroup, val binding: DiyListItemBinding = DiyListItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )) : RecyclerView.ViewHolder(binding.root)
}
