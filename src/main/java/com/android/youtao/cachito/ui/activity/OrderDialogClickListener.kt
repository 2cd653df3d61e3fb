/*
 * OK-button handler for the order detail confirmation dialogs. Action 0 cancels payment for the
 * order, action 1 confirms receipt, and any other value cancels the after-sale request. Each
 * branch shows a loading indicator and sends only the order number from the IO dispatcher in the
 * activity's lifecycleScope. Each passes a response callback built with the activity.
 */
package com.android.youtao.cachito.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.youtao.cachito.R
import com.android.youtao.cachito.ext.showLoading
import com.android.youtao.cachito.ui.fragment.cancelOrderRequest
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderDialogClickListener(private val activity: ShoppingOrderDetailActivity, private val action:Int) : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog, v: View?): Boolean {
        when(action){
            0 -> {
                showLoading()
                val params = mapOf<String, Any>("orderNo" to activity.orderNo)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    cancelOrderRequest(
                        "/cachito/api/order/cancelPay",
                        params,
                        CancelOrderCallback(activity)
                    )
                }
                // Returning false does not block DialogX's usual close on OK, so the dialog closes
                // while the request continues in the coroutine.
                return false
            }
            1 -> {
                // Unlike action 0, this branch shows a loading message taken from string
                // resources.
                showLoading(activity.getString(R.string.shopping_confirm_receipt_loading))
                val params = mapOf<String, Any>("orderNo" to activity.orderNo)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    affirmOrderPost(
                        "/cachito/api/order/affirm",
                        params,
                        AffirmOrderResponse(activity)
                    )
                }
                return false
            }
            else -> {
                showLoading(activity.getString(R.string.shopping_cancel_loading))
                val params = mutableMapOf<String, Any>("orderNo" to activity.orderNo)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    cancelAfterSaleRequest(
                        "/cachito/api/order/afterSale/cancel",
                        params,
                        CancelAfterSaleResponse(activity)
                    )
                }
                return false
            }
        }
    }
}
