/*
 * Confirm-button handler for a cart item delete dialog. When pressed, it asks ShoppingCartActivity
 * to delete the stored item by row position and item id.
 */
package com.android.youtao.cachito.ui.activity;

import android.view.View;

import com.android.youtao.cachito.data.ShoppingCartItem;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class CartDeleteDialogListener implements OnDialogButtonClickListener<MessageDialog> {
    public final ShoppingCartActivity activity;
    public final ShoppingCartItem item;
    public final int position;

    public CartDeleteDialogListener(ShoppingCartActivity shoppingCartActivity, ShoppingCartItem shoppingCartItem, int i) {
        this.activity = shoppingCartActivity;
        this.item = shoppingCartItem;
        this.position = i;
    }

    @Override
    public final boolean onClick(MessageDialog baseDialog, View view) {
        MessageDialog messageDialog = (MessageDialog) baseDialog;
        int i = ShoppingCartActivity.DEFAULT_INDEX;
        // Position and id are both captured when the dialog is built. They describe the list as it
        // was then.
        this.activity.deleteItem(this.position, this.item.getId());
        // Returning false leaves DialogX's normal dismiss-on-click in place.
        return false;
    }
}
