/*
 * Sends a cancel-after-sale request with the stored user token and account, parses it against the
 * BaseResult token, routes errors to a handler and delivers results to the callback.
 */
package com.android.youtao.cachito.ui.activity

import com.android.youtao.cachito.data.BaseResult
import com.android.youtao.cachito.ext.getUserAccount
import com.android.youtao.cachito.ext.getUserToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun cancelAfterSaleRequest(
    url: String,
    requestParams: Any,
    callBack: Response<BaseResult>,
) {
    val jsonTypeToken = CancelAfterSaleTypeToken()
    // The flow is cold, so token and account are read and the request sent only once collect
    // starts.
    flow { sendCancelAfterSaleRequest(url, getUserToken(), getUserAccount(), requestParams) }
        .let { CancelAfterSaleFlow(it, jsonTypeToken.type) }.catch { handleCancelAfterSaleError(it) }
        .collect(CancelAfterSaleCallback(callBack))
}
