/*
 * Binds DIY items into list rows and highlights a single row chosen by the adapter position stored
 * in currentIndex, instead of by flags on the items. Nothing in the adapter refreshes the rows
 * when currentIndex is assigned, so the caller has to trigger a rebind for the highlight to move.
 * The name, share code and mode-type rules match the collect adapter row for row.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.DiyItem
import com.android.youtao.cachito.databinding.DiyListItemBinding
import com.chad.library.adapter4.BaseQuickAdapter
import dev.utils.app.SizeUtils

class DiyListAdapter : BaseQuickAdapter<DiyItem, DiyListAdapter.VH>() {
    /**
     * -1 matches no adapter position, so no row is highlighted until a caller sets an index.
     */
    var currentIndex = -1

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: DiyItem?,
    ) {

        val context = holder.binding.getRoot().getContext()
        holder.binding.sCmodeNameTv.setText(
            (if (item?.love_name.isNullOrEmpty()) context.getString(R.string.control_unnamed) else item?.love_name)
        )
        // The mode type label depends on which command lists are set and on the device id
        val modeTypeStr = if (null != item) {
            // The label comes from which command lists are non-empty and then from device_id; for
            // example, only Pj commands with device_id 38 gives mode_type_insertable, while any id
            // other than 14 or 38 gives mode_type_thrust.
            if (item.excuteSxCommands.isNotEmpty() && item.excutePjCommands.isNotEmpty()) {
                when (item.device_id) {
                    14 -> {
                        context.getString(R.string.mode_type_stroke_insertable)
                    }

                    24 -> {
                        context.getString(R.string.mode_type_vibrate_thrust)
                    }

                    38 -> {
                        context.getString(R.string.mode_type_suck_insertable)
                    }

                    else -> {
                        context.getString(R.string.mode_type_suck_thrust)
                    }
                }
            } else if (item.excuteSxCommands.isNotEmpty()) {
                when (item.device_id) {
                    13, 24, 25,
                    26, 32,
                        -> {
                        context.getString(R.string.mode_type_vibrate)
                    }

                    14 -> {
                        context.getString(R.string.mode_type_stroke)
                    }

                    38 -> {
                        context.getString(R.string.mode_type_suck)
                    }

                    else -> {
                        context.getString(R.string.mode_type_suck)
                    }
                }
            } else if (item.excutePjCommands.isNotEmpty()) {
                when (item.device_id) {
                    14, 38 -> {
                        context.getString(R.string.mode_type_insertable)
                    }

                    else -> {
                        context.getString(R.string.mode_type_thrust)
                    }
                }
            } else {
                ""
            }
        } else {
            ""
        }
        holder.binding.sCmodeTypeTv.setText(modeTypeStr)
        holder.binding.shareDiyCode.setText(if (null == item) "" else item.diy_code ?: "")
        // The highlight follows the position rather than the item, so inserting or removing items
        // moves it to a different item unless currentIndex is adjusted as well.
        holder.binding.garviVioStartIv.setSelected(position == currentIndex)
    }


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): VH {
        val vh = VH(parent)
        // The name width is capped at 100dp, converted to pixels once when the holder is created
        // rather than on every bind.
        vh.binding.sCmodeNameTv.setMaxWidth(SizeUtils.dp2px(100f))
        return vh
    }

    class VH(parent: ViewGroup, val binding: DiyListItemBinding = DiyListItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )) : RecyclerView.ViewHolder(binding.root)
}
