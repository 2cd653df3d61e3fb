/*
 * Handles both outcomes of a coupon request, each starting by hiding the loading indicator.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.dismissLoading
import com.android.youtao.cachito.net.Response

class GainCouponResponse : Response<BaseResult>() {
    override fun success(t: BaseResult) {
        // Dismissing first keeps the indicator from staying visible whichever callback fires.
        dismissLoading()
        throw java.lang.NullPointerException()
    }

    override fun fail(msg: String) {
        dismissLoading()
        throw java.lang.NullPointerException()
    }
}
