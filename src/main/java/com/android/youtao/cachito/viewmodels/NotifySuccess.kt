/*
 * Forwards a BaseResult to this response's success handler.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

fun Response<BaseResult>.notifySuccess(t: BaseResult) {
    this.success(t)
}
