/*
 * Passes a successful result straight to the callback's success handler.
 */
package com.android.youtao.cachito.ui.fragment

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.net.Response

suspend fun orderDataSuccess(callback: Response<BaseResult>, it: BaseResult) {
    callback.success(it)
}
