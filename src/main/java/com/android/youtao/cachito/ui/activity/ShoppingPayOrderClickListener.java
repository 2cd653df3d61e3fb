/*
 * Handles clicks on the pay-order screen by action type: 0 closes it, and 1 opens the address list
 * through the activity's addressLauncher. Any other value shows an XPopup list of payment methods.
 * The choice from that list goes to ShoppingPayCallback with type 0, so this class only opens the
 * chooser and never handles payment itself.
 */
package com.android.youtao.cachito.ui.activity;

import android.content.Intent;
import android.view.View;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.ext.UIExtKt;
import com.lxj.xpopup.XPopup;

import kotlin.collections.CollectionsKt;

public final class ShoppingPayOrderClickListener implements View.OnClickListener {
    public final int actionType;
    public final ShoppingPayOrderActivity activity;

    public ShoppingPayOrderClickListener(ShoppingPayOrderActivity payOrderActivity,int i) {
        this.actionType = i;
        this.activity=payOrderActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                int i = ShoppingPayOrderActivity.ZERO;
                activity.finish();
                return;
            }
            case 1: {
                int i = ShoppingPayOrderActivity.ZERO;
                // Launching through addressLauncher rather than startActivity sends any result
                // back to the callback registered with that launcher.
                Intent intent = new Intent(activity, ShoppingAddressListActivity.class);
                activity.addressLauncher.launch(intent);
                return;
            }
            default: {
                int i = ShoppingPayOrderActivity.ZERO;
                XPopup.Builder builder = new XPopup.Builder(activity);
                // The theme is read at click time on each call, so the popup follows the theme in
                // effect when it opens.
                boolean darkTheme = UIExtKt.isDarkTheme(activity);
                builder.a.k = darkTheme;
                // Both calls get the negation of the dark-theme flag, so in light theme they
                // receive true and in dark theme false.
                builder.d(!UIExtKt.isDarkTheme(activity));
                builder.c(!UIExtKt.isDarkTheme(activity));
                // Payment method choice: WeChat Pay or Alipay
                builder.a(activity.getString(R.string.shopping_select_payment),
                        CollectionsKt.listOf(new String[]{activity.getString(R.string.shopping_wechat_pay),
                        activity.getString(R.string.shopping_alipay)}).toArray(new String[0]),
                        new ShoppingPayCallback(activity, 0)).r();
                return;
            }
        }
    }
}
