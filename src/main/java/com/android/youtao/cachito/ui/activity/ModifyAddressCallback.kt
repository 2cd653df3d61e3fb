/*
 * Reacts to an address-change request's outcome on the order detail screen: both paths hide the
 * loading indicator and toast a result message.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.R
import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response
import com.hjq.toast.Toaster

class ModifyAddressCallback(private val activity: ShoppingOrderDetailActivity): Response<BaseResult>() {
    override fun success(t: BaseResult) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.shopping_change_address_success))
        // Only success reloads the detail, so the screen shows the changed address.
        activity.loadDetail()
    }

    override fun fail(msg: String) {
        dismissLoading()
        Toaster.show(activity.getString(R.string.shopping_change_address_failed))
    }
}
