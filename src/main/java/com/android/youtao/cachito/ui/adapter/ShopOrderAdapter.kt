package com.android.youtao.cachito.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.UserOrder
import com.android.youtao.cachito.databinding.ListOrderItemBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * One row per order: order number, status (0 cancelled, 1-4 as the order tabs, 5 completed), the
 * goods pictures and the buttons that fit the status (every row: details; 1 pending payment:
 * cancel, 3 pending receipt: confirm, 4 after-sale: cancel after-sale).
 */
class ShopOrderAdapter : BaseQuickAdapter<UserOrder, ShopOrderAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: UserOrder?) {
        holder.binding.orderId.text = item?.orderNo ?: ""
        holder.binding.tvOrderStatus.text = when (item?.orderStatus) {
            0 -> context.getString(R.string.cancel_order_text)
            1 -> context.getString(R.string.order_tab_pending_payment)
            2 -> context.getString(R.string.order_tab_pending_shipment)
            3 -> context.getString(R.string.order_tab_pending_receipt)
            4 -> context.getString(R.string.order_tab_aftersale)
            5 -> context.getString(R.string.completed_order_text)
            else -> ""
        }
        holder.picAdapter.submitList(item?.items ?: emptyList())
        val status = item?.orderStatus
        // btn_pay opens the order detail (OrderChildClickListener 0), where every status has its
        // actions (pay, after-sale, logistics), so it shows on every row.
        holder.binding.btnPay.visibility = View.VISIBLE
        holder.binding.btnCancel.visibility = if (status == 1) View.VISIBLE else View.GONE
        holder.binding.btnConfirm.visibility = if (status == 3) View.VISIBLE else View.GONE
        holder.binding.btnCancelAftersale.visibility = if (status == 4) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(
        parent: ViewGroup,
        val binding: ListOrderItemBinding = ListOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        val picAdapter = OrderGoodsPicAdapter()

        init {
            binding.rvOrderItem.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvOrderItem.adapter = picAdapter
        }
    }
}
