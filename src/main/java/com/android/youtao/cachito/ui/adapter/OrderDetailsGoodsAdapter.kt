/*
 * Binds order line items to rows showing the product image, name, model name, unit price and
 * quantity. The price text depends on the adapter-wide payType, which is read on every bind. It
 * should therefore be set before items are bound, and changing it later only affects rows bound
 * afterwards.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.OrderDetailItem
import com.android.youtao.cachito.databinding.ItemOrderDetailsGoodsBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.loadImage
import com.chad.library.adapter4.BaseQuickAdapter

class OrderDetailsGoodsAdapter : BaseQuickAdapter<OrderDetailItem, OrderDetailsGoodsAdapter.VH>() {

    /**
     * Value 3 switches every row to the points price format; any other value, including the
     * default 0, shows a currency price.
     */
    var payType = 0
    override fun onBindViewHolder(holder: VH, position: Int, item: OrderDetailItem?) {
        loadImage(context, item?.picUrl ?: "", holder.binding.ivGoods)
        holder.binding.tvGoodsName.text = item?.productName ?: ""
        holder.binding.tvGoodsSpec.text = item?.productModelName ?: ""
        holder.binding.tvGoodsPrice.text =
            if (payType == 3) {
                context.getString(R.string.fmt_price_points, item?.unitPrice?.formatPrice() ?: 0)
            } else {
                "￥${item?.unitPrice?.formatPrice() ?: 0}"
            }
        // A null quantity shows as x1, just as a null unitPrice above prints 0.
        holder.binding.tvGoodsNum.text = "x${item?.quantity ?: 1}"
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup, val binding: ItemOrderDetailsGoodsBinding = ItemOrderDetailsGoodsBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )) : RecyclerView.ViewHolder(binding.root)
}
