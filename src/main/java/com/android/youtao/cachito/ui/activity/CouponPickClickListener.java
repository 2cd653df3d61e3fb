/*
 * Click handler on the pay-order screen that opens ShoppingQuanActivity with the candidate
 * coupons. It launches through payLauncher, so the picker's result returns to
 * ShoppingPayOrderActivity.
 */
package com.android.youtao.cachito.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CouponPickClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final ShoppingPayOrderActivity activity;
    public final List coupons;

    public CouponPickClickListener(boolean z, ShoppingPayOrderActivity shoppingPayOrderActivity, List list) {
        this.enabled = z;
        this.activity = shoppingPayOrderActivity;
        this.coupons = list;
    }

    @Override
    public final void onClick(View view) {
        // When built with enabled false, the click does nothing.
        if (enabled) {
            ShoppingPayOrderActivity shoppingPayOrderActivity = activity;
            List list = coupons;
            Intent intent = new Intent(shoppingPayOrderActivity, ShoppingQuanActivity.class);
            // The list must really be an ArrayList, or this cast throws. ShoppingQuanActivity
            // reads it back under the same key through BaseActivityExtrasGetter branch 4.
            intent.putParcelableArrayListExtra("PreComputeDataCouponList", (ArrayList) list);
            shoppingPayOrderActivity.payLauncher.launch(intent);
        }
    }
}
