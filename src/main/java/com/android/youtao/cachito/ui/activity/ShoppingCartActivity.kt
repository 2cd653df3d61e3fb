/*
 * Shows a shopping cart list and keeps a price summary (subtotal, best coupon discount, total) in
 * step with the checked rows. Each resume shows the loading state and reloads the cart through the
 * view model. Row child clicks send quantity edits or deletions through the view model, and every
 * response recomputes the summary from the adapter's items and the coupons list.
 */
package com.android.youtao.cachito.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.youtao.cachito.R
import com.android.youtao.cachito.base.BaseViewBindingActivity
import com.android.youtao.cachito.data.CouponInfo
import com.android.youtao.cachito.data.ShoppingCartItem
import com.android.youtao.cachito.databinding.ActivityShoppingCartBinding
import com.android.youtao.cachito.ext.formatPrice
import com.android.youtao.cachito.ext.gone
import com.android.youtao.cachito.ext.setOnDebouncedClick
import com.android.youtao.cachito.ext.visible
import com.android.youtao.cachito.ui.adapter.ShoppingCartGoodsAdapter
import com.android.youtao.cachito.utils.ToastUtils.showToast
import com.android.youtao.cachito.viewmodels.ShoppingViewModel
import com.chad.library.adapter4.util.addOnDebouncedChildClick

class ShoppingCartActivity : BaseViewBindingActivity<ActivityShoppingCartBinding>() {

    val viewModel by viewModels<ShoppingViewModel>()

    /**
     * Coupons that updateSummary picks from; empty means no discount is ever shown.
     */
    var coupons = listOf<CouponInfo>()
    /**
     * Lazy, so initListener and initView get the same adapter instance whichever runs first.
     */
    val adapter by lazy {
        ShoppingCartGoodsAdapter()
    }

    override fun getViewBinding(): ActivityShoppingCartBinding =
        ActivityShoppingCartBinding.inflate(layoutInflater)

    override fun initListener() {
        binding.ivBack.setOnDebouncedClick {
            finish()
        }

        adapter.addOnDebouncedChildClick(R.id.tv_goods_spec, 500, ShoppingItemClickListener(this, 0))

        adapter.addOnDebouncedChildClick(R.id.iv_quantity_minus) { adapter, view, position ->
            val item = adapter.getItem(position)
            // A missing item counts as quantity 0, so it reaches the toast instead of the force
            // unwrap below.
            if ((item?.quantity ?: 0) > 1) {
                updateCartItem(item!!, item.quantity - 1, view)
            } else {
                showToast("最少只能购买1件")
            }
        }

        adapter.addOnDebouncedChildClick(R.id.iv_quantity_plus) { adapter, view, position ->
            val item = adapter.getItem(position)
            // Plus is blocked once quantity reaches or exceeds availableStocks, so quantity cannot
            // be raised beyond the stock reported for the item.
            if ((item?.quantity ?: 0) >= (item?.availableStocks ?: 0)) {
                showToast("库存不足")
            } else {
                updateCartItem(item!!, item.quantity + 1, view)
            }
        }

        // Resends the current quantity with a null view, so only updateSummary runs after the
        // response.
        adapter.addOnDebouncedChildClick(R.id.iv_check) { adapter, _, position ->
            val item = adapter.getItem(position)
            updateCartItem(item!!, item.quantity, null)
        }

        adapter.addOnDebouncedChildClick(R.id.iv_delete) { adapter, _, position ->
            val item = adapter.getItem(position)
            deleteItem(position, item!!.id)
        }

        binding.btnSubmit.setOnDebouncedClick {
            // Checkout with the checked rows and the best usable coupon.
            ShoppingCartClickListener(this, 3).invoke(it)
        }
    }

    override fun initView() {
        binding.rvData.layoutManager = LinearLayoutManager(this)
        binding.rvData.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The loading state is shown before each reload, so the list is not left showing stale
        // data without it.
        binding.stateLayout.showLoading()
        // The cart reloads on every resume; the result holds the cart items and their usable
        // coupons.
        viewModel.loadCartList().observe(this) { items ->
            ShoppingCartClickListener(this, 1).invoke(items)
        }
    }

    /**
     * Only checked rows count. For example, one checked row at 12.5 × 2 gives a 25.0 subtotal.
     * With coupons (threshold 20, discount 5) and (threshold 30, discount 10), only the first
     * qualifies, so the discount is 5 and the total is 20.
     */
    @SuppressLint("SetTextI18n")
    fun updateSummary() {
        var originalPrice = 0.0
        var couponDiscount = 0.0

        adapter.items.forEach { item ->
            if (item.checked) {
                originalPrice += item.unitPrice * item.quantity
            }
        }

        // Best discount among the coupons whose threshold the subtotal reaches
        if (coupons.isNotEmpty()) {
            // A zero subtotal skips the coupon search, so nothing is discounted when no row is
            // checked.
            if (originalPrice > 0) {
                couponDiscount = coupons.filter { it.threshold <= originalPrice }
                    .takeIf { it.isNotEmpty() }
                    ?.maxOf { it.discount } ?: 0.0
            }
        }

        // Clamped at zero, so a discount above the subtotal gives a total of 0 rather than a
        // negative price.
        val discountedPrice = kotlin.math.max(0.0, originalPrice - couponDiscount)

        binding.tvSubtotal.text = "￥" + originalPrice.formatPrice()

        // The coupon title and amount are hidden together whenever no coupon applies.
        if (couponDiscount > 0) {
            binding.tvCouponTitle.visible()
            binding.tvCouponDiscount.visible()
            binding.tvCouponDiscount.text = "-￥" + couponDiscount.formatPrice()
        } else {
            binding.tvCouponTitle.gone()
            binding.tvCouponDiscount.gone()
        }
        binding.tvTotal.text = "￥" + discountedPrice.formatPrice()
    }

    fun deleteItem(position: Int, ids: Long) {
        viewModel.deleteCartGoods(ids).observe(this) { it ->
            if (it?.first == true) {
                // Removes by the position captured at click time, then the summary is recomputed
                // from the remaining rows.
                adapter.removeAt(position)
                updateSummary()
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun updateCartItem(item: ShoppingCartItem, quantity: Int, view: View?) {
        viewModel.editCartGoods(quantity, item.id, item.modelId).observe(this) { it ->
            if (view != null) {
                // On success the row shows the new quantity and the summary is recomputed.
                CartQuantityCallback(view, item, quantity, this).invoke(it)
            }

            // Runs whether the edit succeeded or not, so the totals always reflect the adapter's
            // current items.
            updateSummary()
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
