/*
 * Shows one image per order list item, using only the item's product picture; no text or price is
 * bound.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.data.OrderListItem
import com.android.youtao.cachito.databinding.ItemOrderGoodsPicBinding
import com.android.youtao.cachito.ext.loadImage
import com.chad.library.adapter4.BaseQuickAdapter

class OrderGoodsPicAdapter : BaseQuickAdapter<OrderListItem, OrderGoodsPicAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: OrderListItem?) {
        // Unlike the other adapters here, a null picture URL is passed to loadImage as is rather
        // than replaced with an empty string.
        loadImage(context, item?.productPic, holder.binding.iv)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOrderGoodsPicBinding = ItemOrderGoodsPicBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
}
