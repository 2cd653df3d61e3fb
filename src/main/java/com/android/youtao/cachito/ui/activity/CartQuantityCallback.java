/*
 * Applies a quantity change to one shopping-cart row once the result arrives. It is invoked with a
 * Pair whose first value is a Boolean success flag. On success it stores the new quantity on the
 * item, refreshes the row's quantity text and minus button, and has the activity recompute its
 * summary.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.ShoppingCartItem;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CartQuantityCallback implements Function1 {
    public final View view;
    public final ShoppingCartItem item;
    public final int quantity;
    public final ShoppingCartActivity activity;

    public CartQuantityCallback(View view, ShoppingCartItem shoppingCartItem, int i, ShoppingCartActivity shoppingCartActivity) {
        this.view = view;
        this.item = shoppingCartItem;
        this.quantity = i;
        this.activity = shoppingCartActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair pair = (Pair) obj;
        int i = ShoppingCartActivity.DEFAULT_INDEX;
        // Only the Boolean in the first slot is read. A false result leaves both the item and the
        // row unchanged.
        if (((Boolean) pair.getFirst()).booleanValue()) {
            View view = this.view;
            ShoppingCartItem item = this.item;
            int i2 = this.quantity;
            ShoppingCartActivity activity = this.activity;
            ViewParent parent = view.getParent();
            // The quantity widgets are found through the clicked view's parent, so the view must
            // sit directly in the row layout. With no View parent the whole update is skipped,
            // including the item's quantity.
            View view2 = parent instanceof View ? (View) parent : null;
            if (view2 == null) {
                return Unit.INSTANCE;
            }
            item.setQuantity(i2);
            TextView findViewById = (TextView) view2.findViewById(R.id.tv_quantity);
            ImageView findViewById2 = (ImageView) view2.findViewById(R.id.iv_quantity_minus);
            findViewById.setText(String.valueOf(item.getQuantity()));
            // The minus button is selected only above 1, e.g. quantity 1 deselects it and quantity
            // 2 selects it.
            findViewById2.setSelected(item.getQuantity() > 1);
            // Runs after the item's quantity changes, so the summary uses the new value.
            activity.updateSummary();
        }
        return Unit.INSTANCE;
    }
}
