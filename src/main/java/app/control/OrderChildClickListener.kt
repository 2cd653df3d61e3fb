/*
 * Handles taps on child views inside order list rows for an OrderFragment, with a mode fixed at
 * construction choosing the behavior for every tap. Mode 0 opens the order's detail screen. The
 * other modes show a confirm dialog whose OK button hands the order to OrderDialogClickListener
 * with an action code, so the fragment's order operation runs only after the user confirms. The
 * row is always looked up by position in the fragment's own adapter.
 */
package app.control

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.UserOrder
import com.android.youtao.cachito.ui.activity.ShoppingOrderDetailActivity
import com.android.youtao.cachito.ui.fragment.OrderFragment
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.MessageDialog

class OrderChildClickListener(
    private val fragment: OrderFragment,
    private val mode: Int
) : BaseQuickAdapter.OnItemChildClickListener<UserOrder> {

    override fun onItemClick(adapter: BaseQuickAdapter<UserOrder, *>, view: View, position: Int) {
        val host = fragment
        // 0 opens the order detail, the others ask for confirmation before the matching order action
        when (mode) {
            0 -> {
                // The item comes from fragment.adapter, not from the adapter argument, and a null
                // result means the tap does nothing.
                val order = fragment.adapter.getItem(position)
                if (order != null) {
                    val mContext = host.mContext
                    val intent = Intent(mContext, ShoppingOrderDetailActivity::class.java)
                    // The detail screen receives only the order number, under the key "orderNo".
                    intent.putExtra("orderNo", order.orderNo)
                    mContext.startActivity(intent)
                }
            }
            1 -> {
                val order = fragment.adapter.getItem(position)
                if (order != null) {
                    // Action 2 falls into the else branch of OrderDialogClickListener, which calls
                    // cancelOrder.
                    MessageDialog.show(
                        host.getString(R.string.common_tips),
                        host.getString(R.string.shopping_confirm_cancel_order),
                        host.getString(R.string.common_confirm),
                        host.getString(R.string.common_cancel)
                    ).setOkButton(OrderDialogClickListener(host, order, 2))
                }
            }
            2 -> {
                val order = fragment.adapter.getItem(position)
                if (order != null) {
                    // Action 0 maps to affirmOrder, which runs once the user confirms receipt.
                    MessageDialog.show(
                        host.getString(R.string.common_tips),
                        host.getString(R.string.shopping_confirm_receipt),
                        host.getString(R.string.common_confirm),
                        host.getString(R.string.common_cancel)
                    ).setOkButton(OrderDialogClickListener(host, order, 0))
                }
            }
            else -> {
                val order = fragment.adapter.getItem(position)
                if (order != null) {
                    // Any mode other than 0, 1 or 2 lands here, and action 1 maps to
                    // cancelAfterSale.
                    MessageDialog.show(
                        host.getString(R.string.common_tips),
                        host.getString(R.string.shopping_confirm_cancel_after_sale),
                        host.getString(R.string.common_confirm),
                        host.getString(R.string.common_cancel)
                    ).setOkButton(OrderDialogClickListener(host, order, 1))
                }
            }
        }
    }
}
