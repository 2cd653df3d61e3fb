/*
 * Supplies one intent extra of ShoppingPayOrderActivity per branch. Branch 0 reads product_type,
 * defaulting to 1. Branch 1 reads auto_select_coupon, which may be null. Any other branch reads
 * cart_goods_list, and a missing list becomes an empty list. The Parcelable reads use the untyped
 * getters below API 33 and ExtrasHelper's class-typed ones from 33 on.
 */
package com.android.youtao.cachito.ui.activity;

import android.os.Build;

import com.android.youtao.cachito.data.CouponInfo;
import com.android.youtao.cachito.data.OrderGoodsItem;
import com.android.youtao.cachito.helper.ExtrasHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PayOrderExtrasGetter implements Function0 {
    public final int branch;
    public final ShoppingPayOrderActivity activity;

    public PayOrderExtrasGetter(ShoppingPayOrderActivity activity, int i) {
        this.branch = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        ShoppingPayOrderActivity shoppingPayOrderActivity = activity;
        switch (branch) {
            case 0:
                int i = ShoppingPayOrderActivity.ZERO;
                // The int is boxed to Integer because invoke returns Object.
                return shoppingPayOrderActivity.getIntent().getIntExtra("product_type", 1);
            case 1:
                int i2 = ShoppingPayOrderActivity.ZERO;
                if (Build.VERSION.SDK_INT < 33) {
                    // No auto-selected coupon comes back as null, not as an empty placeholder.
                    return (CouponInfo) shoppingPayOrderActivity.getIntent().getParcelableExtra("auto_select_coupon");
                } else {
                    return (CouponInfo) ExtrasHelper.getAutoSelectCoupon(shoppingPayOrderActivity.getIntent());
                }
            default:
                int i3 = ShoppingPayOrderActivity.ZERO;
                if (Build.VERSION.SDK_INT < 33) {
                    // A missing list becomes Kotlin's read-only empty list, so callers must not
                    // add to it.
                    List<OrderGoodsItem> parcelableArrayListExtra = shoppingPayOrderActivity.getIntent().getParcelableArrayListExtra("cart_goods_list");
                    if (parcelableArrayListExtra == null) {
                        parcelableArrayListExtra = CollectionsKt.emptyList();
                    }
                    return parcelableArrayListExtra;
                } else {
                    List<OrderGoodsItem> parcelableArrayListExtra2 = ExtrasHelper.getCartGoodsList(shoppingPayOrderActivity.getIntent());
                    if (parcelableArrayListExtra2 == null) {
                        parcelableArrayListExtra2 = CollectionsKt.emptyList();
                    }
                    return parcelableArrayListExtra2;
                }
        }
    }
}
