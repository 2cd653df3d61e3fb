/*
 * Shows product models as text tags and marks one tag as selected, using the adapter position held
 * in currentIndex.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.Model
import com.android.youtao.cachito.databinding.ItemTagGoodsSpecBinding
import com.chad.library.adapter4.BaseQuickAdapter

class GoodsSpecTagAdapter : BaseQuickAdapter<Model, GoodsSpecTagAdapter.VH>() {
    /**
     * -1 means no tag is selected; a new value only shows up after the caller refreshes the rows.
     */
    var currentIndex : Int = -1

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: Model?) {
        // A null item or a null modelName shows an empty tag.
        holder.binding.tvTag.setText ((item?.modelName?:""))
        // Setting selected on the root view also passes the state down to its child views.
        holder.binding.root.setSelected(position == currentIndex)
    }

    class VH(parent: ViewGroup, val binding: ItemTagGoodsSpecBinding = ItemTagGoodsSpecBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )) : RecyclerView.ViewHolder(binding.root)
}
