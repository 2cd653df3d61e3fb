/*
 * Runs one cart request as a cold flow that fetches the body, decodes it, turns errors into null,
 * and then reports success or failure to response.
 */
package com.android.youtao.cachito.viewmodels

import com.android.youtao.cachito.data.Result
import com.android.youtao.cachito.ext.userAccount
import com.android.youtao.cachito.ext.userToken
import com.android.youtao.cachito.net.Response
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

suspend fun checkCartShopStartPost(
    requestPath: String,
    requestBody: Any?,
    response: Response<Result>,
) {
    val type = CheckCartGoodsType().type
    // Token and account are read once, before the flow is built, and the request lambda captures
    // them.
    val token = userToken
    val account = userAccount
    CheckCartDecodeFlow(flow<Any> {
        checkCartGoodsRequest(requestPath, token, account, requestBody)
    }, type)
        .catch {
            handleCheckCartError(it)
        }.collect(CheckCartResultCollector(response))
}
