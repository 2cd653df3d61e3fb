/*
 * Closes the add-address screen when the save request succeeds; saveAddress passes it as the
 * callback.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

class SaveAddressResponse(
    private val activity: ShoppingAddAddressActivity
) : Response<BaseResult>() {

    override fun success(t: BaseResult) {
        activity.finish()
    }
}
