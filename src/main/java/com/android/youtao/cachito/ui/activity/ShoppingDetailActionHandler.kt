/*
 * Handles the confirm action of a product's spec selection. It records the chosen indexes on the
 * activity and, for a buy action, checks phone binding, the chosen model and its stock. It then
 * launches the cart or purchase step in the activity's lifecycle scope.
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.getIsBindMobile
import com.hjq.toast.Toaster
import kotlinx.coroutines.launch

/**
 * The handler is called with isBuy, index and subIndex. Both types store the selection the same
 * way and differ only in the stage they launch: type 0 adds to the cart (addToCartWithCoupon) and
 * every other type buys now (purchaseWithCoupon).
 */
class ShoppingDetailActionHandler(
    private val activity: ShoppingDetailProductActivity,
    private val type: Int
) : Function3<Boolean, Int, Int, Unit> {

    /**
     * The indexes are saved before isBuy is checked, so a call with isBuy false only updates the
     * selection. Only selectedIndex picks the model from productDetail.models; selectedSubIndex is
     * stored but not read here.
     */
    override fun invoke(isBuy: Boolean, index: Int, subIndex: Int) {
        when (type) {
            0 -> {
                activity.selectedIndex = index
                activity.selectedSubIndex = subIndex
                if (isBuy) {
                    // Without a bound phone, the user is sent to BindPhoneActivity and nothing is
                    // added or bought.
                    if (!getIsBindMobile()) {
                        activity.startActivity(
                            Intent(
                                activity,
                                BindPhoneActivity::class.java
                            )
                        )
                        return
                    }
                    // A missing detail, a missing model list or an index outside the list (e.g.
                    // index 3 with two models) ends the call silently with no message.
                    val productDetail = activity.productDetail ?: return
                    val modelIndex = productDetail.models ?: return
                    val model = modelIndex.getOrNull(activity.selectedIndex) ?: return
                    // Zero or negative inventory shows the out-of-stock toast instead of
                    // continuing.
                    if (model.inventory <= 0) {
                        Toaster.show(activity.getString(R.string.shopping_insufficient_stock))
                        return
                    }
                    // lifecycleScope ties the coroutine to the activity, so it is cancelled if the
                    // activity is destroyed before the step completes.
                    activity.lifecycleScope.launch {
                        activity.addToCartWithCoupon(model)
                    }
                }
            }

            else -> {
                activity.selectedIndex = index
                activity.selectedSubIndex = subIndex
                if (isBuy) {
                    if (!getIsBindMobile()) {
                        activity.startActivity(
                            Intent(
                                activity,
                                BindPhoneActivity::class.java
                            )
                        )
                        return
                    }
                    val detail = activity.productDetail ?: return
                    val modelIndex = detail.models ?: return
                    val model = modelIndex.getOrNull(activity.selectedIndex) ?: return

                    if (model.inventory <= 0) {
                        Toaster.show(activity.getString(R.string.shopping_insufficient_stock))
                        return
                    }
                    activity.lifecycleScope.launch { activity.purchaseWithCoupon(model) }
                }
            }
        }
    }
}
