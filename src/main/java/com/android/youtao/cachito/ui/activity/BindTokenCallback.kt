/*
 * Saves the outcome of a bind-token call: a successful reply's token and bind-mobile flag are
 * written to the user session fields.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BindToken
import com.android.youtao.cachito.ext.setIsBindMobile
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response

class BindTokenCallback: Response<Any>() {
    override fun success(data: Any) {
        // The cast throws if anything but a BindToken arrives.
        val bind = data as BindToken
        bind.data?.let {
            userToken = it.token
            setIsBindMobile(it.bindMobile)
        }
    }
}
