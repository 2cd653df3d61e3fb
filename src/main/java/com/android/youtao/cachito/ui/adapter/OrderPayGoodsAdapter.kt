/*
 * Binds the goods of an order being paid to rows with image, name, model name, unit price and
 * quantity. The price format is chosen on each bind from productType, so it must be assigned
 * before the items are shown.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.databinding.ItemOrderPayGoodsBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.loadImage
import com.chad.library.adapter4.BaseQuickAdapter

class OrderPayGoodsAdapter : BaseQuickAdapter<OrderGoodsItem, OrderPayGoodsAdapter.VH>() {

    /**
     * Only 2 selects the points price string; the default 1 and any other value give a price
     * prefixed with the yuan sign.
     */
    var productType = 1
    override fun onBindViewHolder(holder: VH, position: Int, item: OrderGoodsItem?) {
        loadImage(context, item?.picUrl ?: "", holder.binding.ivGoods)
        holder.binding.tvGoodsName.text = item?.productName ?: ""
        holder.binding.tvGoodsSpec.text = item?.modelName ?: ""
        holder.binding.tvGoodsPrice.text =
            if (productType == 2) {
                context.getString(R.string.fmt_price_points, item?.unitPrice?.formatPrice() ?: 0)
            } else {
                "￥${item?.unitPrice?.formatPrice() ?: 0}"
            }
        // When quantity is null the row reads x1, and a null unitPrice above prints 0.
        holder.binding.tvGoodsNum.text = "x${item?.quantity ?: 1}"
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOrderPayGoodsBinding = ItemOrderPayGoodsBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)
}
