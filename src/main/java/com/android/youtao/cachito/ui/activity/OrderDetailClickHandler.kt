/*
 * Click dispatcher for the order detail screen, where the mode integer picks the action. It can
 * open the logistics screen, launch address selection through the activity's launcher, open a
 * payment picker, close the screen, show a toast, or show an after-sale input dialog. Three modes
 * ask for confirmation in a MessageDialog and pass the OK button to OrderDialogClickListener. Mode
 * 5 uses action 0 (cancel order), mode 2 uses action 2 (cancel after-sale), and every other mode
 * uses action 1 (confirm receipt).
 */
package com.android.youtao.cachito.ui.activity

import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.databinding.ActivityShoppingOrderInfoBinding
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.ext.isDarkTheme
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.lxj.xpopup.XPopup
import dev.utils.app.ResourceUtils

class OrderDetailClickHandler(private val activity: ShoppingOrderDetailActivity, private val mode: Int) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                // The order number goes under the "orderNo" key, so the receiving screen must read
                // that same key.
                val intent = Intent(activity, WuliuInfoActivity::class.java)
                intent.putExtra("orderNo", activity.orderNo)
                activity.startActivity(intent)
            }

            1 -> {
                val intent = Intent(activity, ShoppingAddressListActivity::class.java)
                // This goes through the activity's result launcher rather than startActivity, so
                // the chosen address can come back as a result.
                activity.launcher.launch(intent)
            }

            2 -> {
                MessageDialog.show(
                    activity.getString(R.string.common_tips),
                    activity.getString(R.string.shopping_confirm_cancel_after_sale),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                )
                    .setOkButton(OrderDialogClickListener(activity, 2))
            }

            3 -> {
                activity.finish()
            }

            4 -> {
                // The payment picker opens only while the pay-type row is selected; otherwise the
                // click does nothing.
                if ((activity.binding as ActivityShoppingOrderInfoBinding).rlPayType.isSelected) {
                    val builder = XPopup.Builder(activity)
                    // popup follows the app's dark theme setting
                    builder.a.k = isDarkTheme(activity)
                    builder.d(!isDarkTheme(activity))
                    builder.c(!isDarkTheme(activity))
                    // The label order here must match OrderDetailListener.onSelect, which maps
                    // position 0 to Alipay and any other position to WeChat Pay.
                    builder.a(
                        activity.getString(R.string.shopping_select_payment), listOf(
                            activity.getString(R.string.shopping_alipay),
                            activity.getString(R.string.shopping_wechat_pay)
                        ).toTypedArray(),
                        OrderDetailListener(activity)
                    ).r()
                }
            }

            5 -> {
                MessageDialog.show(
                    activity.getString(R.string.common_tips),
                    activity.getString(R.string.shopping_confirm_cancel_order),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                )
                    .setOkButton(OrderDialogClickListener(activity, 0))
            }

            6 -> {
                // Any loading indicator is stopped before the user is told that online payment
                // isn't available overseas.
                dismissLoading()
                Toaster.show(activity.getString(R.string.shopping_overseas_no_online_payment))
            }

            7 -> {
                // Mode 7 shows a centered custom dialog built by AfterSaleInputBinder, over a mask
                // color taken from resources.
                CustomDialog.show(AfterSaleInputBinder(activity))
                    .setAlign(CustomDialog.ALIGN.CENTER)
                    .setMaskColor(ResourceUtils.getColor(R.color.mask_color))
            }

            else -> {
                // Any mode not listed above, such as 8 or a negative value, falls through to the
                // confirm-receipt dialog.
                MessageDialog.show(
                    activity.getString(R.string.common_tips),
                    activity.getString(R.string.shopping_confirm_receipt),
                    activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_cancel)
                )
                    .setOkButton(OrderDialogClickListener(activity, 1))
            }
        }
    }
}
