/*
 * Runs one order action on an OrderFragment when the OK button of a confirm dialog is pressed. It
 * uses the order and the action code captured when the dialog was built.
 */
package app.control

import android.view.View
import com.android.youtao.cachito.data.UserOrder
import com.android.youtao.cachito.ui.fragment.OrderFragment
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

class OrderDialogClickListener(
    private val fragment: OrderFragment,
    private val order: UserOrder,
    private val action: Int
) : OnDialogButtonClickListener<MessageDialog> {

    override fun onClick(dialog: MessageDialog, v: View): Boolean {
        val host = fragment
        val target = order
        // 0 confirms receipt, 1 cancels the after-sale request, others cancel the unpaid order
        when (action) {
            0 -> host.affirmOrder(target.orderNo)
            1 -> host.cancelAfterSale(target.orderNo)
            else -> host.cancelOrder(target.orderNo)
        }
        // Returning false lets DialogX close the dialog once the action has been started.
        return false
    }
}
