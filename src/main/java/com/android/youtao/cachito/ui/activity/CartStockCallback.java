/*
 * Handles a model choice for a cart item. It is invoked with a confirmed flag, the selected model
 * index in items, and a quantity. An index outside the list is ignored, and a model with no stock
 * shows a toast. If the index differs from the stored position, the cart entry is edited through
 * the view model and the result is observed with ShoppingCartClickListener. Otherwise only the
 * quantity is applied through updateCartItem.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;

import com.android.youtao.cachito.R;
import com.android.youtao.cachito.data.Model;
import com.android.youtao.cachito.data.ShoppingCartItem;
import com.hjq.toast.Toaster;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

public final class CartStockCallback implements Function3 {
    public final List items;
    public final ShoppingCartActivity activity;
    public final int position;
    public final ShoppingCartItem item;
    public final View view;

    public CartStockCallback(List list, ShoppingCartActivity shoppingCartActivity, int i, ShoppingCartItem shoppingCartItem, View view) {
        this.items = list;
        this.activity = shoppingCartActivity;
        this.position = i;
        this.item = shoppingCartItem;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int intValue = ((Integer) obj2).intValue();
        int intValue2 = ((Integer) obj3).intValue();
        int i = ShoppingCartActivity.DEFAULT_INDEX;
        if (booleanValue) {
            // getOrNull returns null for an out-of-range index, e.g. index 3 in a three-element
            // list, and the call then does nothing.
            Model model = (Model) CollectionsKt.getOrNull(items, intValue);
            if (model == null) {
                return Unit.INSTANCE;
            }
            // Inventory of 0 or less blocks the change, whichever path would have been taken.
            if (model.getInventory() <= 0) {
                Toaster.show(this.activity.getString(R.string.shopping_insufficient_stock));
                return Unit.INSTANCE;
            }
            ShoppingCartActivity shoppingCartActivity = this.activity;
            if (position != intValue) {
                // The request sends the quantity, cart item id and new model id. It is observed
                // with the activity as lifecycle owner, so the observer is tied to the activity's
                // lifecycle.
                shoppingCartActivity.getViewModel().editCartGoods(intValue2, item.getId(), model.getModelId()).observe(shoppingCartActivity, new ShoppingCartClickListener(shoppingCartActivity, 0)::invoke);
            } else {
                shoppingCartActivity.updateCartItem(item, intValue2, view);
            }
        }
        return Unit.INSTANCE;
    }
}
