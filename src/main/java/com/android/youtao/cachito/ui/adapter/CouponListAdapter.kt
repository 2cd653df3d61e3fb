/*
 * Binds coupon entries into rows that show the discount amount, a description that depends on the
 * coupon type, and the start and end times. Items are typed Any and cast to CouponInfo at bind
 * time.
 */
package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.databinding.ListCouponItemBinding
import com.android.youtao.cachito.ext.formatPrice
import com.chad.library.adapter4.BaseQuickAdapter

class CouponListAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(){

    //外部传入是否是显示选择优惠券的状态
    var isSelectCoupon = false

    class VH(parent: ViewGroup, val binding: ListCouponItemBinding = ListCouponItemBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VH(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val holder = holder as VH
        val dto = item as CouponInfo?
        holder.binding.itemContent.alpha = 1F
        val valueColor = holder.itemView.context.getColor(R.color.primary_color)
        val lableColor = holder.itemView.context.getColor(R.color.text_color)
        holder.binding.discountTv.setTextColor(valueColor)
        holder.binding.discountDesc.setTextColor(valueColor)
        holder.binding.startDateTime.setTextColor(lableColor)
        holder.binding.expireDateTime.setTextColor(lableColor)
        /**
         * A null coupon shows the currency sign followed by 0.
         */
        holder.binding.discountTv.text = "￥" + (dto?.let { it.discount.formatPrice() } ?: "0")
        /**
         * Type 2 coupons show a percentage off computed from rebate: a rebate of 0.8 gives 100.0 -
         * 80.0 = 20.0, which is passed to formatPrice. Other types show the threshold and the
         * discount. A null coupon leaves the text null.
         */
        holder.binding.discountDesc.text = if(dto?.couponType == 2) holder.itemView.context.getString(
            R.string.fmt_coupon_off, (100.0 - dto.rebate * 100).formatPrice())
        else dto?.let { holder.itemView.context.getString(R.string.shopping_coupon_threshold, it.threshold.formatPrice(),
            it.discount.formatPrice()) }
        /**
         * Missing start or end times are formatted as empty strings.
         */
        holder.binding.startDateTime.text = holder.itemView.context.getString(R.string.coupon_effective_time, dto?.startTime?:"")
        holder.binding.expireDateTime.text = holder.itemView.context.getString(R.string.coupon_expire_time, dto?.endTime?:"")
    }
}
