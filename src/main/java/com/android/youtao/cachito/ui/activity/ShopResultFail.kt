/*
 * Passes the result's message to the callback's fail, or an empty string if none.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

fun notifyFailure(callBack: Response<BaseResult>, result: BaseResult?) {
    callBack.fail(result?.message ?: "")
}
