/*
 * Binds shop products to rows with a main image, a short name and a starting-price label whose
 * format depends on productType.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.Product
import com.android.youtao.cachito.databinding.ListShopItemBinding
import com.android.youtao.cachito.ext.formatPrice
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter

class ShopListAdapter: BaseQuickAdapter<Product, ShopListAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: Product?) {
        // Glide.with(holder.itemView) ties the request to the row view's lifecycle.
        Glide.with(holder.itemView).load(item?.mainPic ?: "").into(holder.binding.ivProduct)
        holder.binding.tvProductName.setText(item?.productShortName ?: "")
        holder.binding.tvProductPrice.setText(
            when (item?.productType) {
                // A positive primePrice wins; otherwise price is used, so primePrice 0.0 or null
                // with price 19.9 shows 19.9 as passed through formatPrice.
                1 -> holder.itemView.context.getString(
                    R.string.fmt_price_from_currency,
                    (if ((item?.primePrice ?: 0.0) > 0.0) item?.primePrice else item?.price)?.formatPrice()
                )
                2 -> holder.itemView.context.getString(R.string.fmt_price_from_points, (item?.price)?.formatPrice())
                else -> {""}
            }
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(parent: ViewGroup,val binding: ListShopItemBinding = ListShopItemBinding.inflate(
        LayoutInflater.from(parent.context),parent,false)) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
