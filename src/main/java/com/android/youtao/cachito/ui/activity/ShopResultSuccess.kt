/*
 * Forwards a non-null parsed result straight to the callback's success handler.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

fun notifySuccess(callBack: Response<BaseResult>, result: BaseResult) {
    callBack.success(result)
}
