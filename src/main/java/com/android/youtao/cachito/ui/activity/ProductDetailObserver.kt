package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.ProductDetail
import com.android.youtao.cachito.data.ShoppingCartItem
import com.android.youtao.cachito.ui.adapter.dialog.SelectGoodsSpecBindingView
import com.kongzue.dialogx.dialogs.CustomDialog
import dev.utils.app.ResourceUtils

/**
 * Opens the spec dialog for a cart row once its product detail has arrived. The row's current
 * model is preselected; the confirmed pick goes to CartStockCallback.
 */
class ProductDetailObserver(
    private val item: ShoppingCartItem,
    private val activity: ShoppingCartActivity,
    private val view: View
) : Observer<ProductDetail?> {
    override fun onChanged(value: ProductDetail?) {
        val detail = value ?: return
        val index = detail.models.indexOfFirst { it.modelId == item.modelId }.coerceAtLeast(0)
        val callback = CartStockCallback(detail.models, activity, index, item, view)
        CustomDialog.show(
            SelectGoodsSpecBindingView(detail, index, item.quantity, activity.getString(R.string.common_confirm)) { confirm, pos, count ->
                callback.invoke(confirm, pos, count)
            }
        ).setAlign(CustomDialog.ALIGN.BOTTOM).maskColor = ResourceUtils.getColor(R.color.translucent)
    }
}
