package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.data.ShoppingCartItem

/**
 * Result of /cachito/api/shoppingcart/check for one row: a reply (non-null) flips the row's check
 * state and the summary; a failed request (null) leaves the row as it was.
 */
class CartCheckResultObserver(
    private val item: ShoppingCartItem,
    private val checked: Boolean,
    private val view: View,
    private val activity: ShoppingCartActivity
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null) return
        item.checked = !checked
        view.isSelected = item.checked
        activity.updateSummary()
    }
}
