/*
 * Drives the shopping cart screen through one function type whose argument depends on the action.
 * A Pair result can trigger a cart reload, whose data then refreshes coupons, list, summary and
 * empty state. A View argument either closes the screen or starts checkout. Checkout copies the
 * checked, on-sale, in-stock rows into OrderGoodsItem values, totals them and passes them with a
 * preselected coupon to ShoppingPayOrderActivity.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.OrderGoodsItem
import com.android.youtao.cachito.databinding.ActivityShoppingCartBinding
import com.android.youtao.cachito.viewmodels.ShoppingViewModel
import com.hjq.toast.Toaster

internal class ShoppingCartClickListener(
    private val activity: ShoppingCartActivity,
    private val action: Int,
) : (Any?) -> Any {

    /**
     * arg must have the type its action expects, or the cast throws.
     */
    override fun invoke(arg: Any?): Any {
        when (action) {
            0 -> {
                val pair = arg as Pair<*, *>
                // Only the Boolean first element is read, and false does nothing; each emission of
                // the observed data is handled by a new listener with action 1.
                if (pair.first as Boolean) {
                    activity.viewModel.loadCartList().observe(activity) {
                        ShoppingCartClickListener(activity, 1).invoke(it)
                    }
                }
            }



            1 -> {
                val data = arg as ShoppingViewModel.CartListData
                // The usable coupons are stored so checkout can later choose among them.
                activity.coupons = data.usableCoupons
                activity.adapter.submitList(data.items)
                activity.updateSummary()
                // isNullOrEmpty treats a null item list like an empty one, so both show the empty
                // state.
                if (activity.adapter.items.isNullOrEmpty()) {
                    (activity.binding as ActivityShoppingCartBinding).stateLayout.showEmpty()
                } else {
                    (activity.binding as ActivityShoppingCartBinding).stateLayout.showContent()
                }
            }


            2 -> {
                val view = arg as View
                activity.finish()
            }



            else -> {
                // Any action other than 0, 1 or 2 runs checkout.
                val view = arg as View
                // A row must pass all three tests, so a checked, on-sale row with inventory 0 is
                // left out.
                val selected = activity.adapter.items.filter { it.checked && it.onSale && it.inventory > 0 }
                val orderItems = selected.map { str ->
                    OrderGoodsItem(
                        id = str.id,
                        productId = str.productId,
                        productName = str.productName,
                        modelId = str.modelId,
                        modelName = str.modelName,
                        quantity = str.quantity,
                        picUrl = str.picUrl,
                        unitPrice = str.unitPrice
                    )
                }
                if (orderItems.isEmpty()) {
                    Toaster.show(activity.getString(R.string.shopping_no_product_selected))
                    return Unit
                }
                // Total is the sum of unitPrice × quantity, so 2 × 15 + 1 × 40 = 70. With coupons
                // whose thresholds are 50 and 100, only the 50 one qualifies. Among equal
                // discounts, maxByOrNull keeps the first, and no qualifying coupon gives null.
                val total = orderItems.sumOf { str -> str.unitPrice * str.quantity }
                // Pick the usable coupon with the largest discount
                val bestCoupon = activity.coupons.filter { coupon ->
                    total >= coupon.threshold
                }.maxByOrNull { str -> str.discount }
                val intent = Intent(activity, ShoppingPayOrderActivity::class.java)
                intent.putExtra("product_type", 1)
                // The list is copied into an ArrayList because this extra takes an ArrayList of
                // Parcelable items.
                intent.putParcelableArrayListExtra("cart_goods_list", ArrayList(orderItems))
                // With no qualifying coupon, the auto_select_coupon extra is simply not added.
                bestCoupon?.let { unhandledCoupon ->
                    intent.putExtra("auto_select_coupon", unhandledCoupon)
                }
                // The cart screen is not finished here, unlike action 2.
                activity.startActivity(intent)
            }


        }
        // Every branch, including the early return for an empty selection, yields Unit.
        return Unit
    }
}
