/*
 * Makes the address list act as a picker. A tap returns the tapped ShippingAddress to the calling
 * screen as a result and closes the list. A long press asks for delete confirmation and passes the
 * address to ConfirmDialogClickListener with code 14.
 */
package com.android.youtao.cachito.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.ShippingAddress
import com.chad.library.adapter4.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 * 地址列表项点击监听器
 * 
 * 实现 BaseQuickAdapter 的 OnItemClickListener 与 OnItemLongClickListener 接口
 */
class ShoppingAddressItemListener(private val activity: ShoppingAddressListActivity) :
    BaseQuickAdapter.OnItemClickListener<ShippingAddress>,
    BaseQuickAdapter.OnItemLongClickListener<ShippingAddress> {
    override fun onClick(adapter: BaseQuickAdapter<ShippingAddress, *>, view: View, position: Int) {

        with(activity){
            val item = adapter.getItem(position)

            // A position with no item gives null, and the tap then does nothing and the page stays
            // open.
            if (item == null) return
            // 通过 Intent 返回选择的地址
            val resultIntent = Intent().apply {
                // The caller must read the result under this same key; the putExtra overload
                // chosen means ShippingAddress is Parcelable or Serializable.
                putExtra("ShippingAddress", item)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<ShippingAddress, *>, view: View, position: Int): Boolean {

        with(activity){
            // 显示删除确认对话框
            adapter.getItem(position)?.let {
                // 显示自定义 MessageDialog
                MessageDialog.show(
                    getString(R.string.common_tips),
                    getString(R.string.address_delete_confirm),
                    getString(R.string.common_confirm),
                    getString(R.string.common_cancel)
                )
                    .setOkButton(ConfirmDialogClickListener(activity, it, 14))
            }
        }

        // Returns true whether or not an item exists at the position.
        return true
    }
}
